/*
 * Screen that downloads an APK from the URL in its intent to a fixed file, shows percent progress,
 * then opens the file with the package installer. FinalHttp runs the download and calls the
 * AjaxCallBack methods; the HttpHandler it returns is kept so onDestroy can stop it. Success and
 * failure both finish the screen.
 */
package com.pridenix.app.yixiaotong.fragment.newvision;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

/**
 * 下载新版本安装包(extra "downloadUrl")，显示进度，完成后交给系统安装
 */
public class VersionUpgradeActivity extends Activity {
	private ProgressBar progressBar;
	private TextView tvProgress;
	private HttpHandler<File> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newversion_update);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		tvProgress = (TextView) findViewById(R.id.textView2);
		// External cache folder when one is available, else the app's internal files folder.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getFilesDir();
		// Same file name every time, so all downloads target one path.
		String target = new File(dir, "update.apk").getAbsolutePath();
		httpHandler = new FinalHttp().download(getIntent().getStringExtra("downloadUrl"), target,
				false, new AjaxCallBack<File>() {
					@Override
					public void onLoading(long count, long current) {
						// count is 0 or less when the size is unknown; the bar is then left alone,
						// which also avoids dividing by zero.
						if (count > 0) {
							// Multiply before dividing, in long: current 512000 of count 2048000
							// gives 51200000 / 2048000 = 25.
							int percent = (int) (current * 100 / count);
							progressBar.setProgress(percent);
							tvProgress.setText(percent + "%");
						}
					}

					@Override
					public void onSuccess(File file) {
						// 交给系统安装程序
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file URI with the package-archive MIME type, which the system routes
						// to its installer.
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(VersionUpgradeActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面时停止下载
		httpHandler.stop();
	}
}
