package com.evtanix.optimize;

/** The code-4 payload parser of StringUtils (parse/parseStream), under the name WeituoLoginForZs uses. */
public class SAXParseHelper extends StringUtils {
}
