/*
 * Shows a dialog on a transparent background that cannot be dismissed by back or an outside tap,
 * with a message, body text and an optional image decoded from a file path. The confirm button
 * opens the given link, or this app's store page when the link is blank, and then closes the
 * dialog. The cancel button only closes it.
 */
package zennerix.nhanh.chop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewDialog {
    /**
     * Kept so the confirm listener can start the intent after showDialog has returned.
     */
    Activity mActivity;
    /**
     * mPath and cLink must be non-null; pass an empty string when there is no image or link.
     */
    public void showDialog(Activity activity, String msg, final String content, final String cLink,String mPath){
        mActivity= activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView ivLinkDialog = (ImageView) dialog.findViewById(R.id.ivLinkDialog);
        final TextView txt_file_path = (TextView) dialog.findViewById(R.id.txt_file_path);
        final TextView txt_content_rate = (TextView) dialog.findViewById(R.id.txt_content_rate);
        txt_file_path.setText(msg);
        txt_content_rate.setText(content);

        // An empty path keeps the layout's own image; decodeFile returns null for a file it cannot
        // read, which leaves the view with no image.
        if(!mPath.equals("")){
            Bitmap myBitmap = BitmapFactory.decodeFile(mPath);
            ivLinkDialog.setImageBitmap(myBitmap);
        }

        Button dialogButtonOk = (Button) dialog.findViewById(R.id.btn_okay);

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent browserIntent;
                // A blank link, including one made only of spaces, falls back to a store page
                // built from this app's package name.
                if(cLink.trim().equals("")){
                     browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+mActivity.getPackageName()));
                }else{
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                }
                try {
                    mActivity.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // a link that no installed app opens is left unopened
                }
                // The dialog closes whether or not an activity could open the link.
                dialog.cancel();
            }

        });
        dialog.show();
    }


}
