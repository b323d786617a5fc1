package com.meldemex.singhalcomputers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.singhalcomputers.R;
import com.meldemex.singhalcomputers.util.fontManager;

/**
 * Offers Camera and Gallery for a photo; the caller's listener does the rest.
 */
public class imagePickerDialog extends Dialog {

    public interface callbackListner {
        void onCamera();

        void onGallery();
    }

    private callbackListner mListener;

    public imagePickerDialog(Context context, callbackListner listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_picker);

        TextView txt_picker_title = (TextView) findViewById(R.id.txt_picker_title);
        Button btn_camera = (Button) findViewById(R.id.btn_camera);
        Button btn_gallery = (Button) findViewById(R.id.btn_gallery);

        txt_picker_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_camera.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_gallery.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCamera();
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGallery();
            }
        });
    }
}
