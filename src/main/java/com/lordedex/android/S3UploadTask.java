/*
 * AsyncTask that uploads the first PutObjectRequest it is given to Amazon S3 on a background
 * thread, then shows a long toast on the editor reporting success or failure. The raw AsyncTask
 * overrides only cast their arguments and hand off to the typed helpers: doInBackground to
 * uploadInBackground, onPostExecute to showUploadResult.
 */
package com.lordedex.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

class S3UploadTask extends AsyncTask {
	/**
	 * The client is taken from amazonClients when the task is constructed, not when it runs.
	 */
	AmazonS3Client s3Client = AppConfig.amazonClients.getS3Client();
	protected Long progressCount;

	S3UploadTask(PatternEditor parent) {
		editor = parent;
	}

	/**
	 * Any exception from putObject is caught and reported as false. An empty array fails inside
	 * the try and is reported the same way. progressCount is reset to 0 here.
	 */
	protected Boolean uploadInBackground(PutObjectRequest[] objectRequests) {
		progressCount = Long.valueOf(0L);
		try {
			s3Client.putObject(objectRequests[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(true);
	}

	protected void showUploadResult(Boolean success) {
		if (success.booleanValue()) {
			Toast.makeText(editor,
					editor.getString(R.string.aws_upload_success),
					Toast.LENGTH_LONG).show();
			Log.i("Pattern_Editor", "File Uploaded to AWS S3");
		} else {
			Toast.makeText(editor,
					editor.getString(R.string.aws_upload_failure),
					Toast.LENGTH_LONG).show();
			Log.i("Pattern_Editor", "File failed to upload to AWS S3");
		}
	}

	protected void reportProgress(Long[] updates) {
	}

	final PatternEditor editor;

	protected void onPreExecute() {
	}

	protected Object doInBackground(Object[] arguments) {
		// The cast needs the argument array itself to be a PutObjectRequest[], for example
		// execute((Object[]) requests); separate arguments would arrive wrapped in a plain
		// Object[].
		return uploadInBackground((PutObjectRequest[]) arguments);
	}

	protected void onProgressUpdate(Object[] updates) {
		reportProgress((Long[]) updates);
	}

	protected void onPostExecute(Object result) {
		showUploadResult((Boolean) result);
	}
}
