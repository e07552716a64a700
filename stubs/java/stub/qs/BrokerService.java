// Stand-in for the third-party broker app's communication service (not the app's code; the other app can't be had):
// the service the app binds for IQSCommunicationService. It keeps the texts and data the app sends, answers readInfo
// with the last text and readExtraInfo with the counts, and counts notifications.
package stub.qs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.optimize.CommunicationServiceStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrokerService extends Service {

    public static final List<String> texts = new CopyOnWriteArrayList<String>();
    public static final List<byte[]> data = new CopyOnWriteArrayList<byte[]>();
    public static volatile int notifications;

    private final CommunicationServiceStub binder = new CommunicationServiceStub() {
        public String readInfo() {
            return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
        }

        public String readExtraInfo() {
            return "texts=" + texts.size() + ";data=" + data.size() + ";notifications=" + notifications;
        }

        public boolean sendText(String text) {
            return text != null && texts.add(text);
        }

        public boolean exchangeData(byte[] bytes) {
            return bytes != null && data.add(bytes.clone());
        }

        public void transferData(byte[] bytes) {
            if (bytes != null) {
                data.add(bytes.clone());
            }
        }

        public void notifyService() {
            notifications++;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
