package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The customer signs with a finger; Save writes the drawing as a PNG under the app's storage
 * folder and hands its path back through PREF_KEY_SIGNATURE_FILE_PATH.
 */
public class SignatureActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title;
    private LinearLayout ly_back;
    private FrameLayout ly_signature_pad;
    private Button btn_clear, btn_save;
    private signaturePad mSignaturePad;

    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "ComplaintApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        mContext = this;

        initViews();
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Customer Signature");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ly_signature_pad = (FrameLayout) findViewById(R.id.ly_signature_pad);
        mSignaturePad = new signaturePad(mContext);
        ly_signature_pad.addView(mSignaturePad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignaturePad.isEmpty()) {
                    Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
                } else {
                    saveSignature();
                }
            }
        });

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_clear.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_save.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void saveSignature() {
        File rootFile = new File(rootDir);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File signatureFile = new File(rootFile, "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(signatureFile)) {
            mSignaturePad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
            return;
        }
        PrefHelper.setString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, signatureFile.getAbsolutePath());
        finish();
    }

    /**
     * Draws the finger's strokes on a white bitmap of the pad's size.
     */
    private static class signaturePad extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private boolean isEmpty = true;

        signaturePad(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        boolean isEmpty() {
            return isEmpty;
        }

        void clear() {
            mPath.reset();
            isEmpty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(event.getX(), event.getY());
                    isEmpty = false;
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }
    }
}
