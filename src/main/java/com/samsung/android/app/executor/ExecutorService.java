/*
 * Receives JSON commands from a bound client, runs them one at a time on a Handler, and returns
 * JSON replies through the client's ExecutorCallback. sendCommand posts a CommandRunnable, which
 * parses the command and passes a State, a context request or a ParamFilling to the
 * ExecutorManager. The manager's answers arrive at the listener, and onResponse wraps each one in
 * a reply envelope chosen by its response type. A state reply is built from the last stored state
 * command.
 */
package com.samsung.android.app.executor;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.executor.data.ParamFilling;
import com.samsung.android.app.executor.data.State;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecutorService extends Service {

    private static final String TAG = ExecutorService.class.getSimpleName() + "(v0017)";
    /**
     * Made with no Looper argument, so it posts to the looper of the thread that builds the
     * service. Commands therefore run in order on that thread, not on the binder thread that
     * received them.
     */
    private Handler handler = new Handler();

    ExecutorManager.Listener listener = new ExecutorManager.Listener() {
        @Override
        public void onResponse(String type, String result) {
            Log.d(TAG, "ExecutorService onResponse " + type + " " + result);

            // A response before setCallback has run is logged and not sent back.
            if (responseCallback == null) {
                Log.e(TAG, "Response listener is null, response not sent");
                return;
            }

            try {
                String jsonResponse = routeResponse(type, result);

                // Only the state reply can be null, when the stored command cannot be read back;
                // nothing is sent then.
                if (jsonResponse != null) {
                    Log.d(TAG, "jsonResponse:" + jsonResponse);

                    responseCallback.onResult(jsonResponse);
                }
            } catch (RemoteException e) {

            }
        }
    };
    ExecutorBinder.Stub binder = new ExecutorBinder.Stub() {
        @Override
        public void sendCommand(String commandJson) {
            Log.d(TAG, "ExecutorService sendCommand: " + commandJson);
            // Only state commands are stored, when run, so a state result built later refers to
            // the most recent state command.
            handler.post(new CommandRunnable(commandJson));
        }

        @Override
        public void setCallback(ExecutorCallback callback) {
            Log.d(TAG, "ExecutorService setCallback");

            // Replaces any earlier callback, so replies go only to the most recent one.
            responseCallback = callback;
        }
    };

    private ExecutorManager executor;
    private ExecutorCallback responseCallback;
    private String lastCommandJson;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "ExecutorService onCreate package:" + getApplication().getPackageName());

        this.executor = ExecutorManager.getInstance();
        executor.setListener(listener);
    }

    private String routeResponse(String type, String result) {
        if ("nlg".equals(type)) {
            return buildNlgRequest(result);
        } else if ("app_context".equals(type)) {
            return buildContextResult(result);
        } else if ("param_filling".equals(type)) {
            return buildParamFillingResult(result);
        } else {
            // Any other type is treated as the result of the last state command
            return buildStateResult(type);
        }
    }

    /**
     * The string is placed between quotes as is, with no escaping, so it must hold no quotes or
     * backslashes. Example: ok gives
     * {"version":"1.0","command":"esem_param_filling_result","content":{"result":"ok"}}, where the
     * final }} closes content and then the response.
     */
    private String buildParamFillingResult(String paramFillingResultJsonString) {
        String VERSION = "\"version\":\"1.0\"";
        String CMD_PARAM_FILLING_RESULT = "\"command\":\"esem_param_filling_result\"";
        String content = "\"content\":{\"result\":\"" + paramFillingResultJsonString + "\"";

        String response = "{" + VERSION + "," + CMD_PARAM_FILLING_RESULT + "," + content + "}}";

        return response;

    }

    /**
     * The string becomes the body of content, so it must be members without outer braces. For
     * example, "text":"hi" gives "content":{"text":"hi"}.
     */
    private String buildNlgRequest(String nlgJsonString) {
        return "{" +
                "\"version\":\"1.0\"," +
                "\"command\":\"esem_request_nlg\"," +
                "\"content\":{" + nlgJsonString + "}" +
                "}";
    }

    /**
     * The string goes in unchanged as the deviceContext value, so it must already be a whole JSON
     * value.
     */
    private String buildContextResult(String contextJsonString) {
        return "{" +
                "\"version\":\"1.0\"," +
                "\"command\":\"esem_context_result\"," +
                "\"content\":{\"result\":\"success\", \"deviceContext\":" + contextJsonString + "}" +
                "}";
    }

    /**
     * Copies version and requestId from the stored state command and nests its content.state
     * object beside the given result. Example: result done with a stored
     * {"version":"1.0","requestId":"7","content":{"state":{...}}} gives
     * {"version":"1.0","command":"esem_state_result","requestId":"7","content":{"result":"done","state":{...}}}.
     * A missing key, or a state that is not an object, throws JSONException, and null is returned.
     */
    private String buildStateResult(String result) {
        JSONObject jsonObject = null;
        String jsonString = null;
        try {
            jsonObject = new JSONObject(lastCommandJson);
            JSONObject resultJson = new JSONObject();
            JSONObject contentJson = new JSONObject();

            resultJson.put("version", jsonObject.getString("version"));
            resultJson.put("command", "esem_state_result");
            resultJson.put("requestId", jsonObject.getString("requestId"));

            contentJson.put("result", result);

            JSONObject stateJson = jsonObject.getJSONObject("content").getJSONObject("state");

            contentJson.put("state", stateJson);

            resultJson.put("content", contentJson);

            jsonString = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "ExecutorService onDestroy package:" + getApplication().getPackageName());
        // Detaches the listener attached in onCreate, so manager responses no longer reach this
        // service.
        this.executor.setListener((ExecutorManager.Listener) null);

        super.onDestroy();
    }

    /**
     * Runs one command on the handler thread and dispatches on its command field. These incoming
     * names start with emes_, while replies use esem_.
     */
    class CommandRunnable implements Runnable {

        private final String commandJson;

        final String stateCommand = "emes_state";
        final String contextCommand = "emes_request_context";
        final String paramFillingCommand = "emes_request_param_filling";

        CommandRunnable(String json) {
            commandJson = json;

            Log.d(TAG, "CommandHandlerRunnable : JSON" + commandJson);
        }

        @Override
        public void run() {

            try {
                // Bad JSON, or a missing command, content, state or slotFillingResult key, throws
                // JSONException. The exception is printed and the command ends with no other
                // effect.
                JSONObject json = new JSONObject(commandJson);
                String command = json.getString("command");

                if (command.equals(stateCommand)) {
                    String stateJsonStr = json.getJSONObject("content").getString("state");

                    State state = StateParser.parse(stateJsonStr);

                    // Reached only after parsing returns, so a command that fails earlier keeps
                    // the previous state command for buildStateResult.
                    lastCommandJson = commandJson;

                    executor.handleState(state);

                } else if (command.equals(contextCommand)) {
                    executor.requestContext();
                } else if (command.equals(paramFillingCommand)) {
                    String slotFillingResultStr = json.getJSONObject("content").getString("slotFillingResult");

                    ParamFilling option = ParamFillingParser.parse(slotFillingResultStr);

                    executor.handleParamFilling(option);
                } else {
                    Log.e(TAG, "Unknown command arrived : " + command);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
