/*
 * AsyncTask that downloads one URL over HTTP into a save directory and reports the result to a
 * PDFDownCallBack. The URL and directory come from the constructor and the file name from the
 * first execute argument, and the target is the directory string plus that name. If the target
 * already exists, nothing is written, but the connection is still opened first. In that case
 * success reports the existing path.
 */
package com.artifex.mupdfdemo;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import totem.util.LogUtils;

@SuppressLint("NewApi")
public class PDFDownloadTask extends android.os.AsyncTask<String, Integer, Long> {
	public static final String RESPONSE = "pdf_response";

	// 下载回调
	private PDFDownUtil.PDFDownCallBack pdfDownCallBack = null;
	// 要下载资源的URL
	private String mUrl = null;
	// 下载文件的保存地址
	private String savePath = "";

	// 参数一：下载回调；参数二：资源URL；参数三：保存目录
	public PDFDownloadTask(PDFDownUtil.PDFDownCallBack pdfDownCallBack, String url_path, String outPath) {
		this.pdfDownCallBack = pdfDownCallBack;
		this.mUrl = url_path;
		this.savePath = outPath;
	}

	// 参数：保存的文件名
	@Override
	protected Long doInBackground(String... params) {
		// 下载资源并写入到指定路径
		OutputStream out = null;
		try {
			// 资源下载的URL
			URL url = new URL(mUrl);
			// The connection and its input stream are opened before the existence check, so a
			// network error fails the task even when the file is already saved.
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 获取要下载资源的输入流
			InputStream in = con.getInputStream();
			// 检查文件保存目录是否存在，若不存在则创建
			File dir = new File(savePath);
			if (!dir.exists()) {
				// mkdirs also creates any missing parent directories.
				dir.mkdirs();
			}
			// 下载文件输出流
			File savedFile = new File(savePath + params[0]);
			// 文件已存在时不再下载
			if(!savedFile.exists()){
				try {
					// A createNewFile failure is only printed; the FileOutputStream below then
					// creates the file or throws on its own.
					savedFile.createNewFile();
				}catch (IOException e) {
					e.printStackTrace();
				}
				out = new FileOutputStream(savedFile);
				// 下载
				byte[] buffer = new byte[1024];
				int len = 0;
				try {
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((len=in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.flush();
				} catch (IOException e) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
					// Nulling out keeps the finally block from closing the stream a second time.
					out = null;
					// The partial file is deleted so a later run does not skip it as already
					// downloaded. The error is then rethrown to the outer IOException handler.
					savedFile.delete();
					throw e;
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (pdfDownCallBack != null)
				pdfDownCallBack.downFail();
			// Failure paths call downFail and return null. The Long result is null on every path,
			// so callers rely on the callback alone.
			return null;
		} catch (IOException e) {
			if (pdfDownCallBack != null)
				pdfDownCallBack.downFail();
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				if (pdfDownCallBack != null){
					pdfDownCallBack.downFail();}
				e.printStackTrace();
			}
		}
		// Reached only after a download (or when the file already exists). The callbacks run on
		// the background thread, not the UI thread.
		if(pdfDownCallBack != null){
			// 通知回调下载完成；参数二：下载保存的目标文件
			sendResponse(pdfDownCallBack, savePath + params[0]);
		}else {
			if (pdfDownCallBack != null) {
				pdfDownCallBack.downFail();

			}
			LogUtils.e("fx---", "mHandler == null, what = ");
		}
		return null;
	}

	// 向外部使用者发送下载完成的消息，供外部使用者进行其他的相关操作
	private void sendResponse(PDFDownUtil.PDFDownCallBack pdfDownCallBack, String path) {
		// Guards a null callback, then passes the saved path to downSuccess.
		if (pdfDownCallBack != null) {
			pdfDownCallBack.downSuccess(path);
		}
	}
}
