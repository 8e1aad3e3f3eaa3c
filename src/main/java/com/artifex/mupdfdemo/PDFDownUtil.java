/*
 * Opens a PDF named by URL, either from the local PDF save directory or by handing the URL to
 * DownPDFActivity to fetch, and starts background downloads that report back through
 * PDFDownCallBack. Both open methods map a URL to a local file by its last path segment, so two
 * URLs ending in the same file name share one local file. openPdfView also stores a flag in user
 * preferences that picks between an external viewer and DownPDFActivity for local files, and later
 * calls reuse that flag. Downloads run as PDFDownloadTask instances on a serial executor, so
 * queued downloads run one at a time.
 */
package com.artifex.mupdfdemo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PDFDownUtil {

	// 定义一个回调接口，用于下载完成后的操作
	public interface PDFDownCallBack {
		/**
		 * 下载成功
		 * */
		void downSuccess(String aFilePath);

		/**
		 * 下载失败
		 */
		void downFail();

		/**
		 * 下载百分比
		 */
		void downLoading(int progress);
	}





	/**
	 * 访问下载了的pdf文件
	 * */
	public static void openPdfView(Context pContext, String fileUrl) {
		try {
			// A null or empty URL does nothing, and any exception in this method is swallowed by
			// the outer catch, so the only visible failures are the toasts below.
			if (!TextUtils.isEmpty(fileUrl)) {
				// The suffix check is case-sensitive, so a URL ending in ".PDF" gets the "not a
				// PDF" toast.
				if (fileUrl.endsWith(".pdf")) {
					// *** 根据文件的URL下载PDF，并打开PDF
					int index = fileUrl.lastIndexOf("/") + 1;
					String fileName = fileUrl.substring(index, fileUrl.length());
					final String saveDir = DownloadPathUtil.SDCARD_VELRENEX_PDF_DIR;

					// saveDir is joined to the name with no separator, so it must end with one for
					// the file to sit inside that directory.
					File fileQiKan = new File(saveDir + fileName);

					Intent intent = null;
					if (null != fileQiKan && fileQiKan.exists()) {


						// The viewer choice is worked out once and kept under "can_readpdf": "1"
						// for ARM with architecture version 7, "2" for anything else. It is
						// recomputed only while the stored value is empty.
						if("".equals(PreferenceUtilsUserInfo.getString(pContext, "can_readpdf", ""))){
							Object[] objects = BaseUtil.getCpuArchitecture();
							boolean isARMv7 = false;
							try {
								// If objects[1] is missing or not an Integer, the exception leaves
								// isARMv7 false, which selects "2".
								isARMv7 = (Integer) objects[1] == 7;
							} catch (Exception e) {

							}
							if ("ARM".equals(objects[0])&&isARMv7) {
								PreferenceUtilsUserInfo.putString(pContext, "can_readpdf", "1");
							}else{
								PreferenceUtilsUserInfo.putString(pContext, "can_readpdf", "2");
							}

						}

						if("2".equals(PreferenceUtilsUserInfo.getString(pContext, "can_readpdf", ""))) {
							// Flag "2": the file is exposed through the FileProvider authority and
							// opened by any installed app that handles application/pdf.
							Uri path = FileProvider.getUriForFile(pContext.getApplicationContext(), "cn.velrenex.doctor.fileprovider", fileQiKan);

							// pdf文件
							Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
							openPdfIntent.setDataAndType(path, "application/pdf");
							// NEW_TASK lets startActivity work from a context that is not an
							// Activity.
							openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// 对目标应用临时授权该Uri所代表的文件
							openPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

							try {
								pContext.startActivity(openPdfIntent);
							} catch (ActivityNotFoundException e) {
								System.out.println("打开失败");
								Toast.makeText(pContext, "您的手机上没有安装可以打开pdf文件的应用", Toast.LENGTH_LONG).show();
							}
							// Returning here skips the shared startActivity call at the end of the
							// method.
							return;
						}else if("1".equals(PreferenceUtilsUserInfo.getString(pContext, "can_readpdf", ""))){
							// Flag "1": the local file opens in DownPDFActivity, passed as a plain
							// path string in the intent data rather than a content Uri.
							intent = new Intent(pContext, DownPDFActivity.class);
							intent.putExtra("pdf_is_qikan", false);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(saveDir + fileName));

						}
					} else {
						String head = fileUrl.substring(0, index);
						String encode = "";
						try {
							encode = head + URLEncoder.encode(fileName, "utf-8");
						} catch (UnsupportedEncodingException e) {
							// If encoding fails, encode stays empty and DownPDFActivity receives
							// an empty path.
							e.printStackTrace();
						}

						intent = new Intent(pContext, DownPDFActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.putExtra("pdffile_path", encode);
						intent.putExtra("pdffile_name", fileName);

					}
					// intent is still null when the file exists but the stored flag is neither "1"
					// nor "2", and then nothing opens.
					if (null != intent) {
						pContext.startActivity(intent);
					}
				} else {
					ToastUtil.toast(pContext, "非PDF文件，无法打开");
				}
			}
		} catch (Exception e) {

		}
	}




	/**
	 * 打开期刊详情的pdf
	 */
	public static void openZaZhiPdfView(Context pContext, String fileUrl, String attachid, String artid, boolean isQiki) {
		try {
			if (!TextUtils.isEmpty(fileUrl)) {
				if (fileUrl.endsWith(".pdf")) {
					// *** 根据文件的URL下载PDF，并打开PDF
					int index = fileUrl.lastIndexOf("/") + 1;
					String fileName = fileUrl.substring(index, fileUrl.length());
					final String saveDir = DownloadPathUtil.SDCARD_VELRENEX_PDF_DIR;

					File fileQiKan = new File(saveDir + fileName);

					// Unlike openPdfView, an existing file here always goes to an external viewer,
					// with no architecture check.
					if (null != fileQiKan && fileQiKan.exists()) {
						// The statistics id is artid_attachid when an attach id is given,
						// otherwise artid alone; e.g. artid "12" and attachid "3" give "12_3".
						String id = !TextUtils.isEmpty(attachid) ? artid + "_" + attachid : artid;
						StatisticsUtil.statistics(pContext, "pdf_detail", "view", id, "pdf", "");

						Uri path = FileProvider.getUriForFile(pContext.getApplicationContext(), "cn.velrenex.doctor.fileprovider", fileQiKan);

						Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
						openPdfIntent.setDataAndType(path, "application/pdf");
						openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						openPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						try {
							pContext.startActivity(openPdfIntent);

						} catch (ActivityNotFoundException e) {
							System.out.println("打开失败");
							Toast.makeText(pContext, "您的手机上没有安装可以打开pdf文件的应用", Toast.LENGTH_LONG).show();
						}
						return;
					} else {
						// 文件不存在，交给下载页面处理
						Intent titleintent = new Intent(pContext, DownPDFActivity.class);

						// The journal flag and both ids are forwarded to DownPDFActivity together
						// with the encoded URL and file name.
						titleintent.putExtra("pdf_is_qikan", isQiki);
						titleintent.putExtra("pdf_attach_id", attachid);
						titleintent.putExtra("pdf_art_id", artid);

						String head = fileUrl.substring(0, index);
						String encode = "";
						try {
							encode = head + URLEncoder.encode(fileName, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						titleintent.setAction(Intent.ACTION_VIEW);
						titleintent.putExtra("pdffile_path", encode);
						titleintent.putExtra("pdffile_name", fileName);

						// The activity starts even if encoding failed and the path extra is empty.
						pContext.startActivity(titleintent);
					}
				} else {
					ToastUtil.toast(pContext, "非PDF文件，无法打开");
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Downloads url into the PDF save directory under aFileName. The outcome is reported only
	 * through pdfDownCallBack, and nothing is returned to the caller.
	 */
	public static void dowmLoadPDF(PDFDownCallBack pdfDownCallBack, String url, String aFileName) {
		final String DOWN_SAVE_PATH = DownloadPathUtil.SDCARD_VELRENEX_PDF_DIR;

		PDFDownloadTask downTask = new PDFDownloadTask(pdfDownCallBack, url, DOWN_SAVE_PATH);
		// Before Honeycomb plain execute() is used; from Honeycomb on, SERIAL_EXECUTOR is named
		// explicitly so downloads run one after another.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			downTask.execute(aFileName);
		} else {
			downTask.executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR, aFileName);
		}
	}

	/**
	 * share file to WeChat
	 */
	private static void shareFileToWeiXin(Context pContext, String path, String pTitle) {
		// Builds a message carrying the file at path and sends it to a one-to-one chat scene. The
		// transaction is the current time in milliseconds, which gives each request its own id.
		WXFileObject fileObject = new WXFileObject();
		fileObject.filePath = path;
		WXMediaMessage msg = new WXMediaMessage(fileObject);
		msg.title = pTitle;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		IWXAPI api;
		// A new API instance is created on every call.
		api = WXAPIFactory.createWXAPI(pContext, "YOUR_WX_APP_ID");
		api.sendReq(req);

	}

	/**
	 * Reads the whole file at the given path into memory, one read() call per byte, and returns
	 * null if opening or reading throws, because the exception is caught and printed.
	 */
	public static byte[] inputStreamToByte(String inputstring) {
		byte[] bytes = null;
		try {
			FileInputStream inStream = new FileInputStream(inputstring);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int ch;
			while ((ch = inStream.read()) != -1) {
				outStream.write(ch);
			}
			bytes = outStream.toByteArray();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
