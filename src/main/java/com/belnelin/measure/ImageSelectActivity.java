/*
 * Lets the user take or pick a photo and hands its file path to ImageScaleActivity. The action
 * bar's add button opens a dialog. Opening it prepares a timestamped target file in a measure
 * folder, which the camera option passes to the camera app. The other option launches an image
 * picker. onActivityResult turns the returned Uri into a file path with getPath, falls back to the
 * prepared path for the camera, and starts the scale screen. saveImageToSDCard writes a bitmap as
 * a PNG to a timestamped file in the same folder.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;
import com.belnelin.measure.widget.CustomAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ImageSelectActivity extends Activity {

    /**
     * Request codes for startActivityForResult; they must differ so that onActivityResult can tell
     * the replies apart.
     */
    private static final int IMAGE_PICK = 1010;
    private static final int IMAGE_PICK_SEC = 1011;
    public static final String TAG = ImageSelectActivity.class.getSimpleName();
    private static final int CAMERA_PIC_REQUEST = 1337;
    ActionBar actionBar;
    BottomBar bottomBar;
    /**
     * Time in milliseconds, taken each time the photo dialog opens.
     */
    long now;
    /**
     * Target file path for the camera. It is set when the photo dialog opens and read back in
     * onActivityResult if the camera returns no Uri.
     */
    String selectedImagePath;

    AlertDialog alertDialog = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure);

        LinearLayout layout = (LinearLayout) findViewById(R.id.canvasContainer);
        actionBar = (ActionBar)findViewById(R.id.actionBarMeasurement);
        bottomBar = (BottomBar)findViewById(R.id.bottomBarhome);
        // The next button acts as an add button here: its background is set to ic_add below, and a
        // click opens the photo source dialog.
        actionBar.findViewById(R.id.actinoBarNextButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();

            }
        });
        actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageSelectActivity.this.finish();
            }
        });
        actionBar.setTitle("Measure");
        actionBar.findViewById(R.id.actinoBarNextButton).setBackgroundResource(R.drawable.ic_add);
        bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
    }

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // Cancelled or failed results fall through with nothing shown.
        if (resultCode == RESULT_OK){

            if (requestCode == IMAGE_PICK) {

                // The picker reports the chosen image as a Uri in getData, which getPath turns
                // into a file path.
                Uri selectedImageUri = data.getData();

                String selectedImagePath = getPath(selectedImageUri);

                Intent newIntent = new Intent(this, ImageScaleActivity.class);
                newIntent.putExtra("IMAGEPATH", selectedImagePath);
                // The scale screen is started with IMAGE_PICK_SEC, a code this method has no
                // branch for, so its reply is ignored.
                startActivityForResult(newIntent, IMAGE_PICK_SEC);
            } else if (requestCode == CAMERA_PIC_REQUEST) {

                // Camera apps given EXTRA_OUTPUT often return null data, or an intent with no Uri,
                // so the path prepared in showPhotoSourceDialog is the fallback.
                if(data!=null && data.getData()!=null){
                    Uri selectedImageUri = data.getData();

                    String selectedImagePath = getPath(selectedImageUri);

                    Intent newIntent = new Intent(this, ImageScaleActivity.class);
                    newIntent.putExtra("IMAGEPATH", selectedImagePath);
                    startActivityForResult(newIntent, IMAGE_PICK_SEC);
                } else if(selectedImagePath!=null){
                    // Camera wrote the picture to the path prepared in showPhotoSourceDialog
                    Intent newIntent = new Intent(this, ImageScaleActivity.class);
                    newIntent.putExtra("IMAGEPATH", selectedImagePath);
                    startActivityForResult(newIntent, IMAGE_PICK_SEC);
                }else{
                    // Reached only when the camera returned no Uri and no target path was
                    // prepared.
                    Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    } 

    /**
     * Converts a Uri to a file path by its scheme. A content Uri is looked up in its provider, a
     * file Uri gives its path directly, and any other scheme yields unknown_ plus the last path
     * segment, for example unknown_photo.png. A content lookup with no rows leaves the result as
     * unknown. The Uri must have a scheme, since getScheme is called on it directly.
     */
    public String getPath(Uri uri) { 
        String path = "unknown";
        Uri originalUri = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider's result has
            // no MediaStore DATA column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The DATA value is a file path. Parsing it as a Uri and taking getPath returns the
            // same path as long as it holds no characters such as ? or # that a Uri treats
            // specially.
            originalUri = Uri.parse(cursor.getString(columnIndex));
            path = originalUri.getPath().toString();
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        } else if (uri.getScheme().equals("file")) {
            path = uri.getPath().toString();
        } else {
            path = path + "_" + uri.getLastPathSegment().toString();
        }

        return path;
    } 

    private void showPhotoSourceDialog() {

        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this);

        builder.setTitle(R.string.app_name);

        alertDialog = builder.create();
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();

        Button dialogButton = (Button) alertDialog.findViewById(R.id.btnCancel);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        now = System.currentTimeMillis();
        final File cacheDir;

        // The folder is the measure directory on external storage when that storage is mounted,
        // otherwise the app's cache directory; it is created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"measure");
        else
            cacheDir = getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();

        // Builds the time part of the file name. MONTH is zero-based, hence the +1; HOUR is the
        // 12-hour field from 0 to 11; no part is zero-padded.
        Calendar c = Calendar.getInstance(); 
        StringBuilder strBuilder = new StringBuilder();
        strBuilder .append(c.get(Calendar.DATE)).append("-")
        .append((c.get(Calendar.MONTH)+1)).append("-")
        .append(c.get(Calendar.YEAR)).append("_")
        .append(c.get(Calendar.HOUR)).append("-selectedImagePath")
        .append(c.get(Calendar.MINUTE)).append("_")
        .append(c.get(Calendar.SECOND));
        // Stored in the field so that the camera listener below and onActivityResult both use the
        // same path.
        this.selectedImagePath = android.os.Environment.getExternalStorageDirectory()+File.separator+"measure"+File.separator+"MS_"+strBuilder.toString()+".png";
        Button configBtn = (Button) alertDialog.findViewById(R.id.btnconfig);

        configBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                File imageFile = new File(ImageSelectActivity.this.selectedImagePath);
                Uri imageFileUri = Uri.fromFile(imageFile);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera app to write the full picture to this file instead
                // of returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4194304); //Max mem limit of 4 meg
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);        

                startActivityForResult(intent, CAMERA_PIC_REQUEST);

                // The dialog is dismissed after the camera is launched; the result comes back
                // under CAMERA_PIC_REQUEST.
                alertDialog.dismiss();
            }
        });

        Button savedAlbBtn = (Button) alertDialog.findViewById(R.id.btnSavedAlbum);
        // Hidden, so its empty listener is never reached.
        savedAlbBtn.setVisibility(View.GONE);
        savedAlbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        Button okButton = (Button) alertDialog.findViewById(R.id.btnChooseExstng);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser lets the user pick any app that can supply an image; its reply
                // arrives under IMAGE_PICK.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICK);

                alertDialog.dismiss();               
            }
        });

    }


    /**
     * Writes the bitmap as a PNG into a timestamped file in the measure folder and returns the
     * file's absolute path. It returns null when the bitmap is null or an IOException occurs.
     */
    String saveImageToSDCard(Bitmap bmpBase) {

        String filepath = null;
        FileOutputStream fos = null;
        if (bmpBase != null) {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 is ignored; the whole image is
            // compressed into memory before any file is opened.
            bmpBase.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            try {
                File mediaStorageDir;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    mediaStorageDir = new File(android.os.Environment.getExternalStorageDirectory(),"measure");
                else
                    mediaStorageDir = getCacheDir();
                if(!mediaStorageDir.exists())
                    mediaStorageDir.mkdirs();

                // Uses the same time-based naming as the camera path, so two saves within the same
                // second get the same file name.
                Calendar c = Calendar.getInstance(); 
                StringBuilder strBuilder = new StringBuilder();
                strBuilder .append(c.get(Calendar.DATE)).append("-")
                .append((c.get(Calendar.MONTH)+1)).append("-")
                .append(c.get(Calendar.YEAR)).append("_")
                .append(c.get(Calendar.HOUR)).append("-")
                .append(c.get(Calendar.MINUTE)).append("_")
                .append(c.get(Calendar.SECOND));

                File file=new File(android.os.Environment.getExternalStorageDirectory()+File.separator+"measure"+File.separator+"MS_"+strBuilder.toString()+".png");
                // createNewFile returns false if the file already exists, and the FileOutputStream
                // then overwrites it.
                file.createNewFile();
                fos = new FileOutputStream(file);
                fos.write(bytes.toByteArray());
                filepath = file.getAbsolutePath();
                fos.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether the write succeeded or failed; a failing
                // close is only printed.
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }			}

        }
        return filepath;
    }



}
