package com.evtanix.optimize;

/** The code-4 payload parser of StringUtils2 (parse/parseStream), under the name WeituoLoginForZs uses. */
public class SAXParseHelper extends StringUtils2 {
}
