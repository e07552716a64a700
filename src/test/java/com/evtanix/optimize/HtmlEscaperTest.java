package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlEscaperTest {

    @Test
    public void escapesMarkupOtherCharactersAndSpaceRuns() {
        assertEquals("&lt;b&gt;a&amp;&nbsp;&nbsp; &#233;&#10;",
                new HtmlEscaper().buildShareText("<b>a&   \u00e9\n"));
    }
}
