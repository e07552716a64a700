/*
 * Parses payloads of frame types 0 and 1 with the given PackageParser and routes each parsed
 * result. Text items with priority 3000 trigger a re-request. Priorities 1000, 1001, 1012 and 1013
 * update the self-stock list on the main thread and show a dialog. Message-centre pushes go to
 * MsgCenterPushManager. Everything else goes to the DataReceivers registered under the result's
 * unit, and InteractManager is offered each PayloadRecord first. When no receivers are registered,
 * a PayloadRecord with unit 0 and code 1 is sent back out as a query.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

public class SimplePackageDeliverer extends PackageDeliverer {
    private PackageParser parser;

    public SimplePackageDeliverer(PackageParser parser) {
        super();
        this.parser = parser;
    }

    /**
     * Built the same way as sendTextPacket: a RequestMessage(0, 2602) flagged as needing no
     * response, carrying the record in RequestParam2(0, ...), so nothing waits for a reply.
     */
    private void sendQueryPacket(PayloadRecord record) {
        RequestMessage request = new RequestMessage(0, 2602);
        request.setNeedResponse(false);
        request.setParam(new RequestParam2(0, record));
        MiddlewareProxy.sendMessage(request);
    }

    private void sendTextPacket(NamedItem item) {
        RequestMessage request = new RequestMessage(0, 2602);
        request.setNeedResponse(false);
        request.setParam(new RequestParam2(0, item));
        MiddlewareProxy.sendMessage(request);
    }

    /**
     * Does nothing when no activity host is available, so the message is then dropped.
     */
    private void showMessage(String message) {
        AppInfo activity = MiddlewareProxy.getActivityHost();
        if (activity != null) {
            activity.showDialog(message, true, false);
        }
    }

    @Override
    public QuoteBase parsePackage(byte[] payload, int frameId, int pageId) {
        QuoteBase data = null;
        switch (frameId) {
            case 0:
                return this.parser.parse(payload, 0, payload.length, 0, pageId, this);
            case 1:
                return this.parser.parse(payload, 0, payload.length, 1, pageId, this);
            default:
                return data;
        }
    }

    @Override
    public void dispatch(QuoteBase data) {
        Vector<DataReceiver> clients;
        // A null result, from an unknown frame or a failed parse, makes dispatch do nothing.
        if (data != null) {
            Logger.log(SessionManager.getInstance().getSessionTag(data.getStatus()), data.getDigits(), data.getUnit(), 9, "FRAME_DATA_PARSE_FINISH");
            if (Logger.isEnabled()) {
                Logger.log("info", -1, data.getUnit(), data.getStatus(), "SimplePackageDeliverer_dispatch::info=enter");
            }
            Logger.debug("SimplePackageDeliverer", "dispatch" + data.getUnit() + ",packageId=" + data.getStatus());
            if (data instanceof NamedItem) {
                int textId = ((NamedItem) data).getPriority();
                if (Logger.isEnabled()) {
                    Logger.log("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::textId=" + textId);
                }
                // With feature "339" on, the re-request is left to the unit's receivers and no
                // packet is sent; if the unit has none, nothing happens. With the feature off, the
                // item is sent back as request 2602 and the UI is refreshed.
                if (textId == 3000) {
                    if (FeatureFlags.isEnabled("339")) {
                        clients = InstanceRegistry.getClients(data.getUnit());
                        if (clients != null) {
                            // Only the first registered client is asked to re-request
                            for (DataReceiver client : clients) {
                                client.request();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    sendTextPacket((NamedItem) data);
                    UiController.getInstance().refresh();
                    return;
                } else if (textId == 1000 || textId == 1012 || textId == 1001 || textId == 1013) {
                    AppSettings settings = MiddlewareProxy.getUserSession();
                    if (settings != null) {
                        // Read here, before posting, so the main-thread change uses the stock as
                        // it was when the item arrived.
                        String code = settings.getStockCode(), name = settings.getStockName(), market = settings.getMarketType();
                        // on the main thread, where the self-stock sync replaces the list: the change comes wholly before or after it
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // 1000 adds and 1001 removes; 1012 and 1013 leave the list as it is,
                            // but all four still show the item's subtitle below.
                            if (textId == 1000) {
                                MiddlewareProxy.addSelfStockItem(code, name, market);
                            } else if (textId == 1001) {
                                MiddlewareProxy.removeSelfStockByKey(code, market);
                            }
                        });
                    }
                    // Shown even when no user session exists and the list is not touched.
                    showMessage(((NamedItem) data).getSubtitle());
                    return;
                }
            }
            // The message centre's push (frame 8889) goes to its manager; no page registers for it.
            if (data.getPrecision() == MsgCenterPushManager.frameId) {
                MsgCenterPushManager.getInstance().onPushMessage(data);
                return;
            }
            clients = InstanceRegistry.getClients(data.getUnit());
            if (Logger.isEnabled()) {
                Logger.log("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId=" + data.getUnit() + ",clients=" + clients);
            }
            if (clients != null) {
                for (DataReceiver dataReceiver : clients) {
                    if (dataReceiver != null) {
                        if (data instanceof PayloadRecord) {
                            // A true result from InteractManager ends dispatch at once, so
                            // receivers later in the vector don't get the record.
                            if (InteractManager.getInstance().handleResponse((PayloadRecord) data, dataReceiver)) {
                                return;
                            }
                        }
                        // Through the BaseResponse overload: it reaches a receiver's own receive(BaseResponse)
                        // even where its base class implements receive(QuoteBase), and falls back to that.
                        dataReceiver.receive((BaseResponse) data);
                        if (Logger.isEnabled()) {
                            Logger.log("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId=" + data.getUnit() + ",client=" + dataReceiver.getClass().getSimpleName());
                        }
                    }
                }
            } else if (data.getUnit() == 0) {
                if (data instanceof PayloadRecord) {
                    PayloadRecord t_data = (PayloadRecord) data;
                    if (t_data.getCode() == 1) {
                        sendQueryPacket(t_data);
                        return;
                    }
                }
            }
            // Logged only on paths that reach the end; every early return above skips it.
            if (Logger.isEnabled()) {
                Logger.log("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::info=method end");
            }
        }
    }
}
