package com.evtanix.optimize;

/** The price-alert delivery the server holds: type 1 SMS, 2 push, 3 both (0 none yet), and the SMS order type ("month"...). */
public class AlarmSetting {
    private final int alarmType;
    private final String orderType;

    public AlarmSetting(int alarmType, String orderType) {
        this.alarmType = alarmType;
        this.orderType = orderType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getOrderType() {
        return orderType;
    }
}
