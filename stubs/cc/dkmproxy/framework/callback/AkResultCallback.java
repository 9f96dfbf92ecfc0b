// Stand-in for the DKM channel SDK (not served by any registry): its result callback.
package cc.dkmproxy.framework.callback;

import org.json.JSONObject;

public interface AkResultCallback {

	void onResult(int code, JSONObject data);
}
