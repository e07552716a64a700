package com.evtanix.optimize;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * Keeps the price-alert delivery setting last heard from the alarm server, and reads its answer
 * to a set or type query request (payload code 4, XML like the order detail): the first element with a
 * "result" or "alarmtype" attribute; its "alarmtype" and "ordertype" attributes, when given, become the
 * kept setting. A query's answer carries no result, so it gives no set result.
 */
public class AlarmSettingManager {
    private static final AlarmSettingManager INSTANCE = new AlarmSettingManager();

    private AlarmSetting alarmSetting;

    public static AlarmSettingManager getInstance() {
        return INSTANCE;
    }

    public AlarmSetting getAlarmSetting() {
        return alarmSetting;
    }

    public AlarmSetResult parseSetResult(InputStream in) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String result = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "result") : null;
                String type = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "alarmtype") : null;
                if (result != null || type != null) {
                    if (type != null) {
                        alarmSetting = new AlarmSetting(Integer.parseInt(type.trim()),
                                parser.getAttributeValue(null, "ordertype"));
                    }
                    return result == null ? null : new AlarmSetResult(Integer.parseInt(result.trim()));
                }
            }
        } catch (Exception e) {
            Logger.debug("AlarmSettingManager", "set result: " + e);
        }
        return null;
    }
}
