/*
 * Shows a welcome screen while a worker thread prepares one bundled book and then opens the
 * reader. On the first run, as recorded in shared preferences, it clears the download folder on
 * external storage. If that folder is then missing, it copies the book's zip from the assets and
 * unzips it, records the book in a bookcase table, walks the book's .clg index files to collect
 * every .tit file, and stores each entry of those files as a row through ReadBookDBTools. The
 * worker reaches the UI only through the Handler: message 0 shows the progress dialog, 1 hides it,
 * and 3 opens ReadPage and closes this page. The delete helpers share the file and flag fields as
 * scratch state.
 */
package com.valletro.fist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valletro.db.ReadBookDBTools;
import com.valletro.read.ReadPage;
import com.valletro.tools.AppConstans;
import com.valletro.tools.AppContext;
import com.valletro.tools.ZipUtils;
import com.valletro.tools.dialog.MyDialog;
import com.renmelin.kxx.single7108.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomePage extends Activity implements AppConstans {

	private AppContext appTools;

	private ReadBookDBTools readBookDBTools;

	/**
	 * Filled by readBookAllTit in the order the .clg indexes list their entries, then read by
	 * readTitContent. It is never cleared, so it holds the files of the one extraction this page
	 * instance runs.
	 */
	ArrayList<File> allTitFiles = new ArrayList<File>();

	/**
	 * Kept for the life of the page. The null check in initContents stops a later onResume from
	 * starting a second worker, and onDestroy clears it.
	 */
	private Thread thread;

	private Handler handler;

	private MyDialog mydialog;

	private RelativeLayout fist_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_fist_layout);
		initData();
	}

	private void initData() {
		mydialog = new MyDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initContents();
	}

	private void initContents() {

		appTools = (AppContext) getApplication();
		// 初始化appTools

		readBookDBTools = new ReadBookDBTools(this);

		// Rebuilt on every onResume. The worker reads this field each time it sends, so it posts
		// to the newest handler. The handler is created on the main thread, so handleMessage runs
		// there and may touch the dialog and start activities.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes sent by the worker: 0 while extraction starts, 1 once the folder is ready,
				// 3 after the one-second pause. Any other code is ignored.
				switch (msg.what) {
				case 0:
					mydialog.show();
					break;
				case 1:
					mydialog.dismiss();
					break;
				case 3:
					Intent intent = new Intent(WelcomePage.this, ReadPage.class);
					intent.putExtra("book_id", "7108");
					startActivity(intent);
					// Finishing after startActivity removes the welcome page from the back stack,
					// so Back from the reader does not return here.
					finish();
					break;
				}
			}
		};

		// A resume after a pause finds the worker already set and starts nothing new.
		if (thread == null) {
			thread = new Thread() {
				@Override
				public void run() {
					super.run();
					try {

						File sf = new File(appTools.getSdKardFile().getPath()
								+ "/KXX_7108/book_download/");
						String sfPath = appTools.getSdKardFile().getPath()
								+ "/KXX_7108/book_download/";
						System.out.println(sfPath);
						System.out.println(sfPath);
						System.out.println(sfPath);
						System.out.println(sfPath);
						// A page recreated during the first extraction (on rotation, say) starts a second
						// worker; it waits here until the first has finished with the folder.
						synchronized (WelcomePage.class) {
							//不用读本进行的操作固定
							SharedPreferences mySharedPreferences = getSharedPreferences("test", 
									Activity.MODE_PRIVATE); 
							// A missing key reads as true, so only the very first run deletes the
							// folder. Deleting it forces the existence check below to extract the
							// book again.
							boolean isfirst = mySharedPreferences.getBoolean("isfirsttime", true);
							if(isfirst){
								DeleteFolder(sfPath);	
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putBoolean("isfirsttime", false); 
								// commit writes synchronously, which is acceptable here because
								// this runs on the worker thread.
								editor.commit();	
							}
							// Whether the folder exists is the only thing that decides if
							// extraction runs; a folder that is present is taken as fully
							// extracted.
							if (!sf.exists()) {
								handler.sendEmptyMessage(0);
								moveBookToSdKard();
							}
						}
						// Sent even when nothing was extracted, in which case it dismisses a
						// dialog that was never shown.
						handler.sendEmptyMessage(1);
						// The dialog is gone and the page stays up for one more second. If
						// onDestroy interrupts the thread during this sleep, an
						// InterruptedException is thrown, so message 3 is never sent.
						sleep(1000);
						handler.sendEmptyMessage(3);

					} catch (Error e) {
						e.printStackTrace();
					} catch (Exception e) {
						// Reaching either catch skips the remaining messages, so the reader is not
						// opened; the interrupt from onDestroy ends up here.
						e.printStackTrace();
					}
					AppContext.sysOutMessage("\u951f\u65a4\u62f7\u59cb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7........");
				}
			};
			thread.start();
		}
	}

	/**
	 * 把数据库的压缩包也就是内存卡里的数据库移动到SD卡里
	 */
	private void moveBookToSdKard() {

		// 在SDcard里去创建文件

		try {
			// With no card, nothing is created and the worker still goes on to send messages 1 and
			// 3.
			if (appTools.isHavdSdKard()) {

				File sdLocFile = new File(appTools.getSdKardFile().getPath()
						+ "/KXX_7108/book_download/");
				if (!sdLocFile.exists()) {
					sdLocFile.mkdirs();
				}
				// A .nomedia file makes Android's media scanner skip the folder, so the book's
				// images stay out of gallery apps.
				File sdNoMedile = new File(appTools.getSdKardFile().getPath()
						+ "/KXX_7108/book_download/" + ".nomedia");
				if (!sdNoMedile.exists()) {
					sdNoMedile.createNewFile();
				}

				// 复制书本到本地
				moveBook("7108");

			} else {
				// This runs on the worker thread, and a toast needs the main thread's Looper.
				runOnUiThread(new Runnable() { public void run() {
				Toast toast = Toast.makeText(WelcomePage.this, "解压失败,未找到没有sd卡", Toast.LENGTH_SHORT);
				toast.show();
				}});
			}

		} catch (Exception e) {
			// Also reached when moveBook throws its RuntimeException after a failed copy or unzip;
			// the folder has already been deleted by then.
			runOnUiThread(new Runnable() { public void run() {
			Toast toast = Toast.makeText(WelcomePage.this, "解压失败", Toast.LENGTH_SHORT);
			toast.show();
			}});
			e.printStackTrace();
		}

	}

	/**
	 * 拷贝书本到本地,解压，段材料放进数据库
	 */
	private void moveBook(String book_id) {
		OutputStream os = null;
		BufferedOutputStream bos = null;
		InputStream is = null;
		BufferedInputStream bis = null;

		try {

			// The zip is written into the same folder it is then extracted into, and is removed
			// after a successful unpack.
			File MyFile = new File(appTools.getSdKardFile().getPath()
					+ "/KXX_7108/book_download/"
					+ book_id + ".zip");

			// 读取书本
			is = getAssets().open(book_id + ".zip");
			bis = new BufferedInputStream(is);
			os = new FileOutputStream(MyFile);
			bos = new BufferedOutputStream(os);
			// The asset is copied in 3072-byte chunks; a shorter final read writes only
			// read_length bytes.
			byte[] read_byte = new byte[1024 * 3];
			int read_length = -1;

			// 保存到本地
			while ((read_length = bis.read(read_byte)) != -1) {
				bos.write(read_byte, 0, read_length);
			}
			// Flushed and closed before unzipping, so ZipUtils sees the complete file on disk.
			bos.flush();
			// 释放资源
			if (bos != null) {
				bos.close();
			}
			if (os != null) {
				os.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (is != null) {
				is.close();
			}

			// 解压缩
			if (ZipUtils.unZip(MyFile.getPath(), appTools.getSdKardFile().getPath()
					+ "/KXX_7108/book_download/")) {

				// Stays null when the book folder holds no image, and the bookcase row then gets a
				// null icon path.
				String ico_path = null;
				// 得到解压后的文件路径
				File file = new File(appTools.getSdKardFile().getPath()
						+ "/KXX_7108/book_download/"
						+ book_id);
				String[] file_names = file.list();
				// The archive must unpack into a folder named after book_id. Otherwise list()
				// returns null, the loop throws, and the catch below deletes the whole download
				// folder.
				for (int i = 0; i < file_names.length; i++) {
					if (file_names[i].endsWith(".png") || file_names[i].endsWith(".jpg")
							|| file_names[i].endsWith(".PNG")
							|| file_names[i].endsWith(".JPG")) {
						// When several images match, the last one in list() order wins, and that
						// order is not defined.
						ico_path = file.getPath() + File.separator + file_names[i];
					}
				}

				// 讲唯一标识写入数据库
				File uid_path = new File(appTools.getSdKardFile().getPath()
						+ "/KXX_7108/book_download/"
						+ book_id + File.separator + "book.tit");

				// 读取uid
				 String read_content = appTools.readBookContents(uid_path);
				 // book.tit must be a JSON array. Only its first element is used.
				 JSONArray arr = new JSONArray(read_content);

				 JSONObject object = new JSONObject(arr.get(0).toString());
				 String book_name = object.getString("book_name");
				 // The value is discarded, but getString throws when type_id is absent, so a
				 // book.tit without it fails the whole extraction just as a missing book_name
				 // does.
				 object.getString("type_id");

				 // Written before the content rows. readBook catches its own errors, so a failure
				 // there never reaches the catch below, and the book keeps this row even if no
				 // content rows are stored.
				 readBookDBTools.addBookCaseBook(appTools.getUserAccount(), book_id, book_name, ico_path,"0","0","100","1");
				 
				 //进去读取数据展示
				 readBook(book_id,book_name);

				// 解压成功删除本地zip
				MyFile = new File(appTools.getSdKardFile().getPath()
						+ "/KXX_7108/book_download/"
						+ book_id + ".zip");
				// Reached only on success. On failure the whole folder is removed instead, which
				// also removes the zip.
				MyFile.delete();

			} else {

				throw new IOException("解压失败");
			}

		} catch (Error e) {
			// Errors are only printed and not rethrown. moveBookToSdKard then shows no toast, and
			// the worker goes on to open the reader with whatever was written.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// Removing the folder makes the next launch extract again; moveBookToSdKard tells the
			// user.
			DeleteFolder(appTools.getSdKardFile().getPath() + "/KXX_7108/book_download/");
			// Wrapping the exception hands it to moveBookToSdKard's catch, which shows the failure
			// toast.
			throw new RuntimeException(e);
		} finally {
			// On a failure too; closing a closed stream does nothing.
			try {
				if (bos != null) {
					bos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Its window goes with the page; a later dismiss from the worker's message would throw.
		mydialog.dismiss();
		// The interrupt only has an effect while the worker sleeps or blocks. Clearing the field
		// lets a new instance's check start fresh.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * 从sdcard里面读取书本
	 */
	private void readBook(String book_id,String book_name) {

		// Collects the .tit files first, because readTitContent only iterates what readBookAllTit
		// has put into allTitFiles.
		File sdKardFilePath = appTools.getSdKardFile();
		File book_path = new File(sdKardFilePath.getPath()
				+ "/KXX_7108/book_download/" + book_id);
		readBookAllTit(book_path);
		readTitContent(book_id,book_name);

	}

	/**
	 * 传进去一个文件路径开始扫描所有的tit值，进行判断.将tit值添加到文件File集合，
	 * 
	 * @param path
	 */

	private void readBookAllTit(File path) {

		// Walks the index depth-first. A directory is described by a .clg named after itself;
		// anything else is taken as a file stem that may have a .tit beside it.
		try {
			// 首先判断是否为文件夹
			if (path.exists() && path.isDirectory()) {
				// 获取文件下.clg
				File next_file = new File(path.getPath() + File.separator
						+ path.getName() + ".clg");
				// 读取clg文件
				String read_content = appTools.readBookContents(next_file);
				// The .clg must be a JSON array. A parse failure ends this branch only, because
				// the catch below belongs to this call, and the caller's loop continues with its
				// next entry.
				JSONArray arr = new JSONArray(read_content);
				for (int i = 0; i < arr.length(); i++) {

					JSONObject json_object = new JSONObject(arr.get(i)
							.toString());
					String P = json_object.optString("P");
					// P is resolved against the download root, not against the current folder. For
					// example, P "id/3" checks the directory .../book_download/id/3, whose index
					// is id/3/3.clg; if that is not a directory, the walk checks for
					// .../book_download/id/3.tit.
					File next_path = new File(appTools.getSdKardFile().getPath()
							+ "/KXX_7108/book_download/" + P);

					// 重复调用进行扫描
					readBookAllTit(next_path);
				}

			} else {
				// 否则读取tit添加到文件的集合
				File next_file = new File(path.getPath() + ".tit");
				// Entries without a .tit are skipped silently, and the same P listed twice adds
				// the file twice.
				if (next_file.exists()) {
					allTitFiles.add(next_file);
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取tit文件的内容
	 */
	private void readTitContent(String book_id,String book_name) {
		try {

			// 便利tit值，读取tit内容
			if (allTitFiles.size() > 0) {
				// i is the file's position in allTitFiles. It is stored as the first column, so
				// every entry from the same file shares it.
				for (int i = 0; i < allTitFiles.size(); i++) {
					File item_file = allTitFiles.get(i);
					// 取tit名字
					String tit_name = item_file.getName();
					// 截取.前面的名字
					if (tit_name.endsWith(".tit")) {
						// The name is cut at the first dot, so "12.tit" gives "12" and "1.2.tit"
						// gives "1".
						tit_name = tit_name.split("\\.")[0];
					}
					// 读取tit里面的内容
					String item_contents = appTools.readBookContents(item_file);
					// An empty file stores nothing. Non-empty content must parse as a JSON array,
					// or the catch ends the whole scan.
					if (item_contents.length() > 0) {
						JSONArray item_arr_json = new JSONArray(item_contents);

						if (item_arr_json.length() >= 1) {

							for (int j = 0; j < item_arr_json.length(); j++) {
								JSONObject item_object = new JSONObject(
										item_arr_json.get(j).toString());
								// A type that is missing or not a number makes valueOf throw. The
								// method's single catch then stops every remaining entry and file,
								// not just this one.
								int book_type = Integer.valueOf(item_object
										.optString("type"));

								// Only types 0, 1 and 3 are stored; with no default branch, any
								// other type is skipped.
								switch (book_type) {
								case 0:
									// 子题
									String type = "";
									String typeId = "";
									String title = "";
									String aId = "";
									String parent_name = "";
									String page_size = "";
									String subjectType = "";
									String subjectContent = "";
									String subjectOpation = "";
									String subjectAnswer = "";
									String subjectAnalysis = "";
									String clientId = "";
									String subjectDirect = "";
									String parentID = "";
									String answerCount = "";
									String subjectKnowledge = "";

									// Question entries fill the subject columns. The knowledge and
									// body slots and the last column get the literal string
									// "null".
									if (item_object.optString("type") == null) {
										type = "";
									} else {
										type = item_object.optString("type");
									}
									if (item_object.optString("typeId") == null) {
										typeId = "";
									} else {
										typeId = item_object
												.optString("typeId");
									}
									if (item_object.optString("title") == null) {
										title = "";
									} else {
										title = item_object.optString("title");
									}
									if (item_object.optString("aId") == null) {
										aId = "";
									} else {
										aId = item_object.optString("aId");
									}
									
									//读父目录名称
									parent_name = readParentName(item_file,typeId);
									
									//读页码
									page_size = readPcontents(item_file,aId);
									
									// 保存试题信息
									if (item_object.optString("subjectType") == null) {
										subjectType = "";
									} else {
										subjectType = item_object
												.optString("subjectType");
									}
									if (item_object.optString("subjectContent") == null) {
										subjectContent = "";
									} else {
										subjectContent = item_object
												.optString("subjectContent");
									}
									if (item_object.optString("subjectOpation") == null) {
										subjectOpation = "";
									} else {
										subjectOpation = item_object
												.optString("subjectOpation");
									}
									if (item_object.optString("subjectAnswer") == null) {
										subjectAnswer = "";
									} else {
										subjectAnswer = item_object
												.optString("subjectAnswer");
									}
									if (item_object.optString("subjectAnalysis") == null) {
										subjectAnalysis = "";
									} else {
										subjectAnalysis = item_object
												.optString("subjectAnalysis");
									}
									if (item_object.optString("clientId") == null) {
										clientId = "";
									} else {
										clientId = item_object
												.optString("clientId");
									}
									if (item_object.optString("subjectDirect") == null) {
										subjectDirect = "";
									} else {
										subjectDirect = item_object
												.optString("subjectDirect");
									}
									if (item_object.optString("parentID") == null) {
										parentID = "";
									} else {
										parentID = item_object
												.optString("parentID");
									}
									if (item_object.optString("answerCount") == null) {
										answerCount = "";
									} else {
										answerCount = item_object
												.optString("answerCount"); 
									}
									if (item_object
											.optString("subjectKnowledge") == null) {
										subjectKnowledge = "";
									} else {
										subjectKnowledge = item_object
												.optString("subjectKnowledge");
									}
									
									// 保存数据库
									readBookDBTools.addBookContenItem(i + "",
											tit_name, book_id, book_name,
											type, typeId, title, aId,
											parent_name, page_size, "null",
											"null", subjectType, subjectContent,
											subjectOpation, subjectAnswer,
											subjectAnalysis, clientId,
											subjectDirect, parentID,
											answerCount, subjectKnowledge,
											"null");

									break;
								case 1:

									// 知识点

									//保存知识点的内容
									String knowledge = "";

									// type, typeId, title, aId, parent_name and page_size are the
									// locals declared under case 0. They share the switch block's
									// scope, so this case reuses them, and each is assigned here
									// before it is read.
									if (item_object.optString("type") == null) {
										type = "";
									} else {
										type = item_object.optString("type");
									}
									if (item_object.optString("typeId") == null) {
										typeId = "";
									} else {
										typeId = item_object
												.optString("typeId");
									}
									if (item_object.optString("title") == null) {
										title = "";
									} else {
										title = item_object.optString("title");
									}
									if (item_object.optString("knowledge") == null) {
										knowledge = "";
									} else {
										knowledge = item_object
												.optString("knowledge");
									}
									if (item_object.optString("aId") == null) {
										aId = "";
									} else {
										aId = item_object.optString("aId");
									}
									
									String body = "";
									
									if (item_object.optString("body") == null) {
										body = "";
									} else {
										body = item_object.optString("body");
									}
									
									//读父目录名称
									parent_name = readParentName(item_file,typeId);
									
									//读页码
									page_size = readPcontents(item_file,aId);
									
									
									// Knowledge-point rows put knowledge and body where question
									// rows keep "null", and store the literal string "null" in
									// every subject column.
									readBookDBTools.addBookContenItem(i + "",
											tit_name, book_id, book_name,
											type, typeId, title, aId,
											parent_name, page_size, knowledge,
											body, "null", "null", "null", "null",
											"null", "null", "null", "null", "null",
											"null", "null");
									break;
								// Stored with the same columns and layout as case 0.
								case 3:
									// 综合题

									if (item_object.optString("type") == null) {
										type = "";
									} else {
										type = item_object.optString("type");
									}
									if (item_object.optString("typeId") == null) {
										typeId = "";
									} else {
										typeId = item_object
												.optString("typeId");
									}
									if (item_object.optString("title") == null) {
										title = "";
									} else {
										title = item_object.optString("title");
									}
									if (item_object.optString("aId") == null) {
										aId = "";
									} else {
										aId = item_object.optString("aId");
									}
									
									

									//读父目录名称
									parent_name = readParentName(item_file,typeId);
									
									//读页码
									page_size = readPcontents(item_file,aId);
									
									
									// 保存试题信息
									if (item_object.optString("subjectType") == null) {
										subjectType = "";
									} else {
										subjectType = item_object
												.optString("subjectType");
									}
									if (item_object.optString("subjectContent") == null) {
										subjectContent = "";
									} else {
										subjectContent = item_object
												.optString("subjectContent");
									}
									if (item_object.optString("subjectOpation") == null) {
										subjectOpation = "";
									} else {
										subjectOpation = item_object
												.optString("subjectOpation");
									}
									if (item_object.optString("subjectAnswer") == null) {
										subjectAnswer = "";
									} else {
										subjectAnswer = item_object
												.optString("subjectAnswer");
									}
									if (item_object.optString("subjectAnalysis") == null) {
										subjectAnalysis = "";
									} else {
										subjectAnalysis = item_object
												.optString("subjectAnalysis");
									}
									if (item_object.optString("clientId") == null) {
										clientId = "";
									} else {
										clientId = item_object
												.optString("clientId");
									}
									if (item_object.optString("subjectDirect") == null) {
										subjectDirect = "";
									} else {
										subjectDirect = item_object
												.optString("subjectDirect");
									}
									if (item_object.optString("parentID") == null) {
										parentID = "";
									} else {
										parentID = item_object
												.optString("parentID");
									}
									if (item_object.optString("answerCount") == null) {
										answerCount = "";
									} else {
										answerCount = item_object
												.optString("answerCount"); 
									}
									if (item_object
											.optString("subjectKnowledge") == null) {
										subjectKnowledge = "";
									} else {
										subjectKnowledge = item_object
												.optString("subjectKnowledge");
									}
									
									
									// 保存数据库
									readBookDBTools.addBookContenItem(i + "",
											tit_name, book_id, book_name,
											type, typeId, title, aId,
											parent_name, page_size, "null",
											"null", subjectType, subjectContent,
											subjectOpation, subjectAnswer,
											subjectAnalysis, clientId,
											subjectDirect, parentID,
											answerCount, subjectKnowledge,
											"null");

									break;
								}
							}

						}
					}
				}

			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the entry's page number in the index of the folder holding the .tit file. It
	 * returns "" when that index is missing, has no matching entry, or fails to parse.
	 */
	private String readPcontents(File item_file, String aId) {
		// item_file  (当前tit文件)
		// aId  (用于判断.clg中的aId是否一致)
		try {
			
			//向上获取三级目录下的.clg
			File fistParent  = new File(item_file.getParent());
			//向上获取二级目录下的.clg
			File clg_file 	=  new File(fistParent.getPath() + File.separator
					+ fistParent.getName() + ".clg");
			
			// For a file .../id/3/5.tit, the index is .../id/3/3.clg.
			if(clg_file.exists()){
				//再次读取数据
				String content = appTools.readBookContents(clg_file);
				JSONArray arr = new JSONArray(content);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject object = arr.getJSONObject(i);
					String[] p_arr = object.optString("P").split("/");
					// The match is on the last P segment only. An entry with P "id/3/5" matches
					// aId "5", and the first matching entry wins.
					String search_id = p_arr[p_arr.length-1];
					if(aId.equals(search_id)){
						//找到对应的Id则赋值
						String Page = object.optString("Page");
						
						if(Page==null){
							Page = "";
						}
						return Page;
					}
				}
			}
			
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Works like readPcontents but one level higher. It matches typeId against the grandparent
	 * folder's index and returns that entry's T value.
	 */
	private String readParentName(File item_file,String typeId) {
		try {
			
			//向上获取三级目录下的.clg
			File fistParent  = new File(item_file.getParent());
			//向上获取二级目录下的.clg
			File secontParent = new File(fistParent.getParent());
			// For a file .../id/3/5.tit, the grandparent is .../id, so the index read is
			// .../id/id.clg.
			File clg_file 	=  new File(secontParent.getPath() + File.separator
					+ secontParent.getName() + ".clg");
			
			if(clg_file.exists()){
				
				//再次读取数据
				String content = appTools.readBookContents(clg_file);
				JSONArray arr = new JSONArray(content);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject object = arr.getJSONObject(i);
					String[] p_arr = object.optString("P").split("/");
					String search_id = p_arr[p_arr.length-1];
					if(typeId.equals(search_id)){
						//找到对应的Id则赋值
						String T = object.optString("T");
						
						if(T==null){
							T = "";
						}
						return T;
					}
				}
			}
			
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Scratch state shared by deleteFile, deleteDirectory and DeleteFolder. They carry no meaning
	 * between calls.
	 */
	private File file;
	private boolean flag;

	/**
	 * 删除文件夹
	 */
	public boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// Adding the separator lets the same path work with or without a trailing slash.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// flag is overwritten by each nested call, but it is tested right after every assignment,
		// so this level still sees its own child's result.
		flag = true;
		//删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				// Deletion stops at the first child that cannot be removed. The directory itself
				// is then kept and false is returned.
				if (!flag) break;
			} //删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;
		//删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overrides Context.deleteFile, so on this activity the method takes an absolute path rather
	 * than the name of an app-private file. It returns false for directories and for paths that do
	 * not exist.
	 */
	@Override
	public boolean deleteFile(String sPath) {
		flag = false;
		file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns false when nothing exists at the path, and otherwise passes the path to deleteFile
	 * or to deleteDirectory depending on what it points to.
	 */
	public boolean DeleteFolder(String sPath) {
		flag = false;
		file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}
}
