package com.evtanix.optimize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

    @Test
    public void configTextGivesValuesAndSwitches() {
        ConfigStore store = new ConfigStore("# broker\r\nqsid=339\r\n\r\nurl=http://h/a?b=1\nis_autotest=x\nping_record_available = 10000\n");
        ConfigReader reader = new ConfigReader(store.getContent());
        assertEquals("339", reader.getValue("qsid"));
        assertEquals("http://h/a?b=1", reader.getString("url"));
        assertNull(reader.getValue("sdk_channelid"));
        assertEquals(10000, store.getInt("ping_record_available", 0));
        assertEquals(1, store.getInt("is_autotest", 1));
        assertEquals(0, store.getIntValue("is_loglocal", 0));
    }

    @Test
    public void payloadXmlGivesActionCodeAndRows() {
        QueryResult r = new ParsedResponse();
        StringUtils2.parse(new ByteArrayInputStream(("<result action=\"query_account\" retcode=\"-1\" message=\"m\">"
                + "<row mobile=\"13800000000\" name=\"a\"/><row mobile=\"139\"/></result>").getBytes()), r);
        assertEquals("query_account", r.action);
        assertEquals("-1", r.retCode);
        assertEquals("m", r.message);
        assertEquals(2, r.records.size());
        assertEquals("13800000000", r.rows.get(0).get("mobile"));
    }

    @Test
    public void signedValuesAndLiteralSplit() {
        assertEquals("+1.20", StringUtils2.formatValue("1.20", new StringBuffer()));
        assertEquals("+1.5%", StringUtils2.format("1.5%", new StringBuffer()));
        assertEquals("-0.3", StringUtils2.formatValue("-0.3"));
        assertEquals("0.00", StringUtils2.formatValue("0.00"));
        assertEquals("--", StringUtils2.formatValue("--"));
        assertEquals("", StringUtils2.getSignPrefix("-2", new StringBuffer("x")));
        assertArrayEquals(new String[] { "a", "b", "", "c" }, StringUtils2.split("a|b||c", "|"));
        assertArrayEquals(new String[] { "action=ymtz", "webid=2602" }, StringUtils2.split("action=ymtz^webid=2602", "^"));
    }

    @Test
    public void serverColorsBecomeThemeColors() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getResources().getColor(R.color.new_red), StringUtils2.transformColor(Color.RED, c));
        assertEquals(c.getResources().getColor(R.color.text_dark_color), ScreenUtil.getTextColor(Color.WHITE, c));
        assertEquals(0xFF123456, StringUtils2.getColorFor(0xFF123456, c));
    }

    @Test
    public void dialogButtonsTakeTheirTextsAndClose() {
        Context c = RuntimeEnvironment.getApplication();
        AlertDialogView two = DialogFactory.createConfirmDialog(c, "t", "m", "no", "yes");
        two.show();
        assertEquals("no", ((Button) two.findViewById(R.id.cancel_btn)).getText().toString());
        assertEquals("yes", ((Button) two.findViewById(R.id.ok_btn)).getText().toString());
        assertEquals("m", ((TextView) two.findViewById(R.id.prompt_content)).getText().toString());
        two.findViewById(R.id.ok_btn).performClick();
        assertFalse(two.isShowing());
        AlertDialogView one = DialogFactory.createDialog(c, "t", "m", "ok");
        assertEquals(View.GONE, one.findViewById(R.id.cancel_btn).getVisibility());
    }

    @Test
    public void layoutAttributesSitAtTheIndexesViewsRead() {
        assertEquals(0, R.styleable.Browser_url);
        assertEquals(4, R.styleable.Browser_adjustFontSize);
        assertEquals(5, R.styleable.AndroidColumnDragableTable_fontType);
        assertEquals(0, R.styleable.ColumnDragableListView_fastScrollEnabled);
        assertEquals(21, R.styleable.ButtonBar_nameJson);
        assertEquals(6, R.styleable.SimpleTable_sortOrder);
        assertEquals(5, R.styleable.TwoGroupAssociatedExpandableList_childSelectedId);
    }
}
