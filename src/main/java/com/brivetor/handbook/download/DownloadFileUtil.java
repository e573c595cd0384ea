/*
 * Starts file downloads through Glide and reports them as Android Handler messages. Each download
 * call wraps its arguments in a DownloadTask, registers it in the static downloadTaskMap under a
 * fresh UUID flag and returns that flag. The target callbacks then post START, END or ERROR via
 * sendHanlder, which finds the handler by flag. Finished or failed tasks are removed by clear, so
 * every message must be sent before clear.
 */
package com.brivetor.handbook.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b_2;
import com.bumptech.glide.i;
import com.brivetor.common.constant.TestCommon;
import com.brivetor.handbook.helper.g;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadFileUtil {
	public static final int RETRY_DOWNLOD_TIMES = 3;
	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOAD_END = 1;
	public static final int DOWNLOAD_ERROR = 2;
	public static final int DOWNLOAD_PAUSE = 3;
	public static final int DOWNLOAD_ERROR_DIALOG = 4;
	private static int retryCount = 0;
	private static final ConcurrentHashMap<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<String, DownloadTask>();
	private static final int READ_TIMEOUT = 10 * 1000;
	private static final int CONNOECTION_TIMEOUT = 30 * 1000;
	private static final int SAVADATASIZE = 100 * 1024;
	private static final Pattern CONTENT_RANGE = Pattern.compile("(\\d+)-(\\d+)/(\\d+)");

	private DownloadFileUtil() {
	}

	public static String download(Context context, String downloadUrl, String fileSavePath, Handler handler) {
		return download(context, downloadUrl, fileSavePath, 0, handler);
	}

	public static String download(Context context, String downloadUrl, String fileSavePath, long curPointParam,
			Handler handler) {
		return download(context, downloadUrl, fileSavePath, curPointParam, 0, handler);
	}

	public static String download(Context context, String downloadUrl, String fileSavePath, long curPointParam,
			long fileSizeParam, Handler handler) {
		DownloadTask param = new DownloadTask();
		param.url = downloadUrl;
		param.savePath = fileSavePath;
		// A negative offset is clamped: -5 becomes 0.
		param.startPoint = curPointParam >= 0 ? curPointParam : 0;
		param.handler = handler;
		// Stores the application context when present, otherwise the given one, possibly null; g.a
		// later receives this stored value.
		if (context != null&&context.getApplicationContext()!=null) {
			param.context = context.getApplicationContext();
		} else {
			param.context = context;
		}
		// fileSize, 0 from the shorter overloads, is what START and getFileLength report.
		param.fileSize = fileSizeParam;
		return download(context, param, handler);
	}
	public static String download(Context context, String downloadUrl, String fileSavePath, long curPointParam,
			long fileSizeParam, Handler handler, String resPage, String resName) {
		DownloadTask param = new DownloadTask();
		param.url = downloadUrl;
		param.resPage = resPage;
		param.savePath = fileSavePath;
		param.resName = resName;
		param.startPoint = curPointParam >= 0 ? curPointParam : 0;
		param.handler = handler;
		if (context != null&&context.getApplicationContext()!=null) {
			param.context = context.getApplicationContext();
		} else {
			param.context = context;
		}
		param.fileSize = fileSizeParam;
		return download(context, param, handler);
	}
	/**
	 * 通过 Glide 下载文件, 下载状态通过任务的 handler 通知
	 * 
	 * @param context
	 * @param downloadParamMap
	 *            下载任务
	 * @param handler
	 * @return 任务标识, 无网络时返回 null
	 */

	public static String download(Context context, DownloadTask downloadParamMap, final Handler handler) {
		// A new random flag per call, so the same URL started twice yields two separate tasks.
		final String flag = UUID.randomUUID().toString();
		try {
			downloadParamMap.flag = flag;
			System.out.println("DownloadFileUtil downloadTaskMap  page:"+downloadParamMap.resPage+" url="+downloadParamMap.url);
			if (!g.a(downloadParamMap.context)) {
				// Registered before sending because sendHanlder looks up the handler in the map;
				// without the put, no ERROR would reach the caller.
				downloadTaskMap.put(flag, downloadParamMap);
				sendHanlder(DownloadFileUtil.DOWNLOAD_ERROR, flag, 0l, 0l, downloadParamMap.url,
						downloadParamMap.savePath, null, 0d);
				clear(flag);
				// When g.a is false, null is returned instead of a flag and nothing stays registered.
				return null;
			}
			downloadTaskMap.put(flag, downloadParamMap);
			final long startLogTime = System.currentTimeMillis();
			final boolean LOG_SWITCH = TestCommon.LOG_SWITCH;

			// The anonymous target's callbacks report this flag's outcome and remove the task when
			// the load ends.
			i.b(context).a(downloadParamMap.url).a(new com.bumptech.glide.f.b.g<File>() {
			
				@Override
				public void onStart() {
				}
		
				@Override
				public void onStop() {
				}
		
				@Override
				public void onDestroy() {

				}
		
				@Override
				public void onLoadStarted(Drawable placeholder) {
					
				}

				@Override
				public void onLoadCleared(Drawable placeholder) {

				}
		
				@Override
				public b_2 getRequest() {
					return null;
				}
		
				@Override
				public void setRequest(b_2 request) {
					// START is sent from setRequest with progress 0 and the caller's fileSize.
					sendHanlder(DownloadFileUtil.DOWNLOAD_START, flag, 0l, downloadParamMap.fileSize,
							downloadParamMap.url, downloadParamMap.savePath, null, 0d);
				}
		
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					// ERROR precedes clear, since the handler cannot be found afterwards.
					sendHanlder(DownloadFileUtil.DOWNLOAD_ERROR, flag, 0l, 0l,
							downloadParamMap.url, downloadParamMap.savePath, null, 0d);
					clear(flag);
					if (LOG_SWITCH) {
					}
				}
		
				@Override
				public void onResourceReady(File resource,
						c<? super File> glideAnimation) {
					try{
						// END reports the resource's own path and name instead of savePath, the
						// c.a result as fileSize and elapsed seconds: 2500 ms gives 2.5.
						sendHanlder(DownloadFileUtil.DOWNLOAD_END, flag, 0l, com.brivetor.handbook.util.c.a(resource),
							downloadParamMap.url, resource.getAbsolutePath(), resource.getName(),
							(System.currentTimeMillis()-startLogTime)/1000d);
					}catch (Exception e) {
						// Swallowed so clear below still runs.
						e.printStackTrace();
					}
					clear(flag);
					if (LOG_SWITCH) {
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();

			// If starting the request throws, ERROR is sent and the task removed, yet the flag is
			// still returned.
			sendHanlder(DownloadFileUtil.DOWNLOAD_ERROR, flag, 0l, 0l, downloadParamMap.url,
					downloadParamMap.savePath, null, 0d);
			clear(flag);
		}
		return flag;
	}

	/**
	 * Drops the message when the flag is unregistered, the handler is null or its looper thread
	 * has died.
	 */
	private static void sendHanlder(int state, String flag, long curPoint, long fileSize, String url, String savePath, String fileNmae,double time) {
		Handler handler =null;
		if(downloadTaskMap.containsKey(flag)){
			handler=downloadTaskMap.get(flag).handler;	
		}
		if (null != handler && handler.getLooper() != null && handler.getLooper().getThread().isAlive()) {
			// Removes all pending messages with this state, including ones posted for other flags
			// sharing the handler, so only the newest stays queued.
			handler.removeMessages(state);
			// Progress and size go as int arg1 and arg2, so values above Integer.MAX_VALUE wrap:
			// 3,000,000,000 arrives as -1,294,967,296.
			Message downloadMessage = handler.obtainMessage(state, (int) curPoint, (int) fileSize);
			
			// Receivers must use these keys as spelled, including fileNmae, which is null except
			// in END.
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putString("savepath", savePath);
			data.putString("flag", flag);
			data.putString("fileNmae", fileNmae);
			data.putDouble("time", time);
			downloadMessage.setData(data);
			downloadMessage.sendToTarget();
		}
	}

	/**
	 * After removal sendHanlder finds no handler, so no further messages go out for this flag.
	 */
	private static void clear(String flag) {
		if(downloadTaskMap.containsKey(flag)){
			downloadTaskMap.remove(flag);
		}
	}

	private static class DownloadThreadInfo {
		public long startPoint;
		public long curPoint;
		public long endPoint;

		/**
		 * Keys are read startPoint, endPoint, curPoint; parsing stops at the first missing one, so
		 * JSON holding only startPoint leaves endPoint and curPoint at 0, and invalid JSON leaves
		 * all three 0.
		 */
		public static DownloadThreadInfo fromJSon(String json) {
			DownloadThreadInfo info = new DownloadThreadInfo();
			try {
				JSONObject obj = new JSONObject(json);
				info.startPoint = obj.getLong("startPoint");
				info.endPoint = obj.getLong("endPoint");
				info.curPoint = obj.getLong("curPoint");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		public String toJSon() {
			JSONObject obj = new JSONObject();
			try {
				obj.put("startPoint", startPoint);
				obj.put("endPoint", endPoint);
				obj.put("curPoint", curPoint);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj.toString();
		}
	}

	/**
	 * Returns the starting offset, or 0 when the flag is unknown or cleared; a null flag throws
	 * NullPointerException from ConcurrentHashMap.
	 */
	public static long getDownloadSize(String flag) {
		DownloadTask downloadTask = null;
		if (downloadTaskMap.containsKey(flag)) {
			downloadTask = downloadTaskMap.get(flag);
		}
		if (null != downloadTask) {
			return downloadTask.startPoint;
		} else {
			return 0;
		}
	}

	/**
	 * Only unregisters the task, so later callbacks find no handler and the caller gets no more
	 * messages; a null or unknown flag does nothing.
	 */
	public static void cancelDownload(String flag) {
		if (flag != null) {
			try {
				DownloadTask downloadTask = null;
				if (downloadTaskMap.containsKey(flag)) {
					downloadTask = downloadTaskMap.get(flag);
				}
				if (null != downloadTask) {
					if (downloadTask.flag != null) {
						downloadTaskMap.remove(flag);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static long getFileLength(String flag) {
		DownloadTask downloadTask = null;
		if (downloadTaskMap.containsKey(flag)) {
			downloadTask = downloadTaskMap.get(flag);
		}
		if (null != downloadTask) {
			return downloadTask.fileSize;
		} else {
			return 0;
		}

	}

	/**
	 * Per-download state held in downloadTaskMap until clear or cancelDownload; its handler
	 * receives all messages for the flag.
	 */
	private static class DownloadTask {
		public String url;
		public String resPage;
		public String savePath;
		public String resName;
		public Context context;
		public Handler handler;
		public String flag;
		public long startPoint;
		public long fileSize;
		@Override
		public String toString() {
			return "DownloadTask [fileSize=" + fileSize + ", startPoint=" + startPoint + "]";
		}
		
	}
}
