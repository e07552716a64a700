package com.evtanix.optimize;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/** Small helpers of the login page: reading an XML reply into a SAX handler, and telling a mobile number. */
public final class DataUtils {
    private DataUtils() {
    }

    /** Parses the stream into the handler; a malformed reply leaves the handler as far as it got. */
    public static void parse(InputStream in, DefaultHandler handler) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), handler);
        } catch (Exception e) {
            ErrorReporter.report("DataUtils.parse " + e);
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
