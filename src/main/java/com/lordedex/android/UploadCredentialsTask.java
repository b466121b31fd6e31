/*
 * AsyncTask that refreshes AWS credentials through AppConfig.amazonClients on a background thread.
 * Back on the UI thread, it starts the editor's pattern upload only when the response reports
 * success; a null or failed response is just logged. The argument array must be a Class<?>[], and
 * its first element is stored in credentialsClass.
 */
package com.lordedex.android;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.tvmclient.Response;

class UploadCredentialsTask extends AsyncTask {
	UploadCredentialsTask(PatternEditor editor) {
		this.editor = editor;
	}
	Class<?> credentialsClass;

	protected Response validateCredentials(Class<?>[] type) {
		credentialsClass = type[0];
		return AppConfig.amazonClients.refreshCredentials();
	}

	protected void handleValidation(Response response) {
		if (response == null || !response.requestWasSuccessful()) {
			Log.i("Pattern_Editor",
					"Something went wrong validating credentials");
			return;
		}
		editor.uploadPattern();
	}

	final PatternEditor editor;

	protected Object doInBackground(Object[] arguments) {
		return validateCredentials((Class<?>[]) arguments);
	}

	protected void onPostExecute(Object result) {
		handleValidation((Response) result);
	}
}
