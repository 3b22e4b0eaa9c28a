package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Replacement for the UpdateAppUtils library (package util), which no registry serves: when the server's
 * versionCode is newer than the installed app's, asks with the update info and, on confirm, downloads the
 * apk with DownloadManager (its notification opens the file when done). A forced update can't be dismissed.
 */
public class UpdateAppUtils {
    private final Activity activity;
    private int serverVersionCode;
    private String serverVersionName = "", apkPath, updateInfo = "";
    private boolean isForce;

    private UpdateAppUtils(Activity activity) { this.activity = activity; }

    public static UpdateAppUtils from(Activity activity) { return new UpdateAppUtils(activity); }

    public UpdateAppUtils serverVersionCode(int code) { serverVersionCode = code; return this; }

    public UpdateAppUtils serverVersionName(String name) { serverVersionName = name; return this; }

    public UpdateAppUtils apkPath(String path) { apkPath = path; return this; }

    public UpdateAppUtils updateInfo(String info) { updateInfo = info; return this; }

    public UpdateAppUtils isForce(boolean force) { isForce = force; return this; }

    public void update() {
        int localCode;
        try {
            localCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (serverVersionCode <= localCode) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setMessage(updateInfo)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { download(); }
                });
        if (!isForce) builder.setNegativeButton("以后再说", null);
        builder.show();
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath))
                .setTitle(serverVersionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.getPackageName() + "_" + serverVersionCode + ".apk");
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }
}
