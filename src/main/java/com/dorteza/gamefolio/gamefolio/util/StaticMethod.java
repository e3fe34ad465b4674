/*
 * Static helpers for the app: building the Room database and an RSS-parsing Retrofit client,
 * formatting today's date, and sharing a snapshot of a view. Sharing first asks for storage write
 * permission; only once it is granted does it render the view to a bitmap, save it as a JPEG, wrap
 * it in a FileProvider URI and start a send intent with the link text.
 */
package com.dorteza.gamefolio.gamefolio.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.room.Room;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.shafik.instagram.i_am_shafik.RssConverterFactory;
import com.dorteza.gamefolio.gamefolio.room.RoomDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;

public class StaticMethod {

    /**
     * Builds a new database object on each call; fallbackToDestructiveMigration drops and
     * recreates tables on a schema version change instead of failing.
     */
    public static RoomDb getRoomDbInstance(Context context) {
        return Room.databaseBuilder(context, RoomDb.class, "gamefolio")
                .fallbackToDestructiveMigration().build();
    }

    public static Retrofit getRetrofitInstance() {
        // Retrofit will not build without a base URL; response bodies are parsed by
        // RssConverterFactory.
        return new Retrofit.Builder()
                .baseUrl("https://github.com")
                .addConverterFactory(RssConverterFactory.create())
                .build();
    }

    public static String getCurrentDate() {
        // Three y letters still print the whole year, because the letter count sets only the
        // minimum digits; the month abbreviation follows the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static void shareButtonClicked(final View view, final Context context,
                                           final String strLink) {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    // The view must already be laid out, since a zero width or height makes
                    // createBitmap throw.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);

                    File folder = new File(Environment.getExternalStorageDirectory()
                            .toString(), Environment.DIRECTORY_PICTURES);
                    // The mkdir result is ignored: an existing folder is fine, and a real failure
                    // shows up when the stream opens.
                    folder.mkdir();
                    // A fixed name means each share overwrites the previous image.
                    File file = new File(folder,"gamefolio_share.jpeg");
                    try{
                        file.createNewFile();
                    }catch (IOException e){

                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                    outputStream.close();
                    // The authority must match a declared FileProvider, or getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.dorteza.gamefolio.gamefolio", file);

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, strLink
                            + "\n\nGamefolio : Latest Gaming | Movies | Anime News\nhttps://play.google.com/store/apps/details?id=com.dorteza.gamefolio.gamefolio");
                    // Lets the receiving app read the content URI without holding storage
                    // permission itself.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.setType("image/*");
                    context.startActivity(sharingIntent);

                } catch (IOException e) {

                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        // check() prompts only if needed and reports through the listener later, so sharing
        // happens after this method returns.
        TedPermission.with(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }
}
