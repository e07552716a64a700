/*
 * Calls a SOAP 1.1 operation on a background thread and hands the result to an IHandleData target
 * on the UI thread. The constructor fixes the endpoint, namespace and operation, and callers fill
 * the public parameters map before execute. getRemoteInfo turns each entry into request
 * properties, registers the LbParameter and QueryOption mappings, and returns the first property
 * of the response body. onPostExecute passes that object, which is null on failure, to handleData
 * together with flag and extra.
 */
package com.evtanix.android.component.huaxin.webservice;

import com.evtanix.optimize.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceTask extends WeakAsyncTask<Integer, Integer, SoapObject, IHandleData> {

	private String webservice;
	private String namespace;
	private String operartion;
	/**
	 * Passed back unchanged to handleData, so the target can tell which request a result belongs
	 * to.
	 */
	private int flag;
	public Object extra;
	public HashMap<String, Object> parameters;

	public WebserviceTask(IHandleData target, int flag, String webservice, String namespace, String operartion) {
		super(target);
		this.flag = flag;
		this.webservice = webservice;
		this.namespace = namespace;
		this.operartion = operartion;
		parameters = new HashMap<String, Object>();
		extra = new Object();
		Logger.log("TAG", "WebserviceTask");
	}

	/**
	 * 获取webservice数据
	 */
	private SoapObject getRemoteInfo(String webservice, String namespace, String operartion,
			HashMap<String, Object> parameters) {
		Logger.log("TAG", "getRemoteInfo operartion");
		SoapObject request = new SoapObject(namespace, operartion);

		if (parameters != null) {

			for (Object key : parameters.keySet()) {

				Logger.log("TAG", "operartion---" + key + ":" + parameters.get(key));

				// An ArrayList value becomes repeated properties under the same key, one per
				// element in list order; keys are cast to String, so a key of another type would
				// throw.
				if (parameters.get(key) instanceof ArrayList) {
					ArrayList tmp = (ArrayList) parameters.get(key);
					for (int i = 0; i < tmp.size(); ++i) {
						request.addProperty((String) key, tmp.get(i));
					}
				} else {
					request.addProperty((String) key, parameters.get(key));
				}
			}
			Logger.log("TAG", "operartion\n");
		}

		// 生成SOAPEnvelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.addMapping(namespace, "lbParameter", LbParameter.class);
		envelope.addMapping(namespace, "queryOption", QueryOption.class);

		// 运行HttpTransport

		HttpTransportSE transport = new HttpTransportSE(webservice, 20 * 1000);

		SoapObject object = null;
		try {
			// The SOAP action is the namespace and the operation joined with no separator.
			transport.call(namespace + operartion, envelope);
			Logger.log("TAG", "transport.requestDump:" + transport.requestDump);
			// 连接至服务器得到回应
			if (envelope.getResponse() != null || envelope.bodyIn != null) {
				object = (SoapObject) envelope.bodyIn;
				// The first child of the response body is returned rather than the body itself.
				object = (SoapObject) object.getProperty(0);
				Logger.log("TAG", object.toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected SoapObject doInBackground(IHandleData target, Integer... params) {
		return getRemoteInfo(webservice, namespace, operartion, parameters);
	}

	@Override
	protected void onPostExecute(IHandleData target, SoapObject result) {
		// Runs only while the target is still reachable, as the base class checks that first.
		target.handleData(result, flag, extra);
	}

}
