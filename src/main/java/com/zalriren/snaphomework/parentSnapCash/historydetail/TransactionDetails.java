/*
 * Shows the receipt for one past payment and lets the user print it, share it as an image by
 * email, or open an error report for the order. onCreate inflates the layout and calls
 * populateViews, which reads a HistoryModel from the launching intent, fills the header texts,
 * appends a TOTAL row and binds the item list. The print and email buttons both go through
 * exportReceipt, which gets read/write permission before printLayout is rendered to a bitmap. Each
 * capture is wrapped in showProgress and hideProgress, so the buttons and the grey background are
 * left out of the image and restored afterwards.
 */
package com.zalriren.snaphomework.parentSnapCash.historydetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.cloud_print.PrintDialogActivity;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.issuetransaction.ReportErrorActivity;
import com.zalriren.snaphomework.models.Items;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;

public class TransactionDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before populateViews runs; every method here uses it for strings,
     * colours, dialogs and intents.
     */
    private Context context;
    private LoaderView loader;
    private HistoryModel historyModel;
    /**
     * The view that is rendered to a bitmap for both printing and sharing.
     */
    private LinearLayout printLayout;
    private SnapTextView printView;
    private SnapTextView emailView;
    private SnapTextView progressView;


    /**
     * With system print support the captured bitmap goes straight to
     * PrintDialogActivity.doPhotoPrint; otherwise it is written as a JPEG to the cache directory
     * and PrintDialogActivity is started with its path, which needs a network connection.
     */
    private void printReceipt() {
        if (PrintHelper.systemSupportsPrint()) {
            PrintHelper printHelper = new PrintHelper(context);
            // Called before the capture so the bitmap has a white background and no print or email
            // buttons.
            showProgress();
            PrintDialogActivity.doPhotoPrint(printHelper, ViewUtils.getBitmapFromView(printLayout));
            hideProgress();
            // Re-enables the button that exportReceipt disabled before this call.
            printView.setClickable(true);
        } else {
            // Set before the network check so the button works again after the no-internet message
            // or a failed save.
            printView.setClickable(true);
            if (NetworkUtils.isNetworkAvailable(context)) {
                // A fixed name, so each print overwrites the previous cache file.
                File file = new File(getCacheDir(), "IMG_RECEIPT.JPG");
                showProgress();
                boolean saved = ImageResizer.saveToFile(ViewUtils.getBitmapFromView(printLayout), file, 90);
                hideProgress();
                // A failed save returns silently, with no message to the user.
                if (!saved) {
                    return;
                }
                Intent printIntent = new Intent(context, com.zalriren.snaphomework.cloud_print.PrintDialogActivity.class);
                printIntent.setType("application/pdf");
                printIntent.putExtra("path", file.getAbsolutePath());
                printIntent.putExtra("title", "SnapHomework print");
                printIntent.putExtra("local", true);
                startActivity(printIntent);
            } else {
                new MessageDialog(context).showMessageRes(R.string.internet, false, false);
            }
        }
    }

    /**
     * Hides both action buttons and switches the layout background to white for the capture.
     */
    private void showProgress() {
        printView.setVisibility(View.INVISIBLE);
        emailView.setVisibility(View.INVISIBLE);
        printLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showProgress with the grey background; it must follow every showProgress, or the
     * buttons stay hidden.
     */
    private void hideProgress() {
        printView.setVisibility(View.VISIBLE);
        printLayout.setBackgroundColor(Color.parseColor("#F7F5F5"));
        emailView.setVisibility(View.VISIBLE);
        if (progressView != null) progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a mailto ACTION_SENDTO intent with a fixed body, the subject "Receipt" and the saved
     * image as EXTRA_STREAM, then shows a chooser.
     */
    private void sendReceiptByEmail(File createdFile) {
        // Re-enables the email button disabled by exportReceipt.
        emailView.setClickable(true);
        Intent sIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        sIntent.setData(Uri.parse("mailto:"));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            sIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hello there! \n\n" +
                            "Please find attach   receipt."
                            + "\n\n" +
                            "Thanks,\n" + getString(R.string.app_name));
        } else {
            sIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hello there! \n\n" +
                            "Please find attach  receipt."
                            + "\n\n" +
                            "Thanks,\n" + getString(R.string.app_name));
        }
        sIntent.putExtra(Intent.EXTRA_SUBJECT, "Receipt");
        sIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(createdFile));
        // resolveActivity returns null when no installed app handles mailto; a dialog is shown
        // instead, because startActivity would throw ActivityNotFoundException.
        if (sIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sIntent, "Share using"));
        } else
            new MessageDialog(context).showMessage("No Application found.",false,false);
    }

    /**
     * Binds historyModel.itemsArrayList, which by now ends with the TOTAL row, to a vertical list.
     */
    private void setupRecyclerView() {
        RecyclerView itemList = findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemList.setLayoutManager(mLayoutManager);
        itemList.setItemAnimator(new DefaultItemAnimator());
        TransactionItemAdapter adapter = new TransactionItemAdapter(historyModel.itemsArrayList, context);
        itemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void captureAndShare(final View v) {
        v.setClickable(false);
        showProgress();
        // Captured between showProgress and hideProgress and scaled to 768 by 1024.
        Bitmap receiptBitmap = ViewUtils.getScaledBitmapFromView(printLayout, 768, 1024);
        v.setVisibility(View.VISIBLE);
        hideProgress();
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        File folder = new File(StorageLoaction.SnapHW_Images);
        folder.mkdirs();
        // The millisecond prefix gives each share a new file, for example
        // 1234567890123IMG_RECEIPT.jpg.
        File createdFile = new File(folder, System.currentTimeMillis() + "IMG_RECEIPT.jpg");
        boolean b = ImageResizer.saveToFile(receiptBitmap, createdFile, 90);
        // Only sendReceiptByEmail makes the view clickable again, so after a failed save the email
        // button stays disabled.
        if (b) {
            sendReceiptByEmail(createdFile);
        }
    }

    /**
     * Disables the tapped view to block repeat taps while the export runs; isShareAsImage picks
     * sharing by email over printing.
     */
    private void exportReceipt(final View view, final boolean isShareAsImage) {
        view.setClickable(false);
        // Runs at once when the permission is already granted, otherwise from the callback
        if (checkReadWritePermissions(new PermissionListener() {
            @Override
            public void result(boolean b) {
                if (b) {
                    if (isShareAsImage) captureAndShare(view);
                    else printReceipt();
                } else {
                    // On denial the view is re-enabled here, because neither export path runs.
                    view.setClickable(true);
                    Toast.makeText(context, "Allow Read & Write Permission from Settings"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        })) {
            if (isShareAsImage) captureAndShare(view);
            else printReceipt();
        }

    }


    /**
     * ADD TOTAL ITEM WITH PRICE AT THE END OF ITEMS LIST
     */
    protected void addTotalItem() {
        Items items = new Items();
        items.name = "TOTAL";
        // The amount is turned into text by concatenating it with an empty string.
        items.price = "" + historyModel.amount;
        // Inserting at index size() appends, so TOTAL is always the last row; each call mutates
        // the model's list and adds one more row.
        historyModel.itemsArrayList.add(historyModel.itemsArrayList.size(), items);
        // The list is bound only after TOTAL is added, so the adapter sees the full list.
        setupRecyclerView();
    }

    /**
     * Must run after context is set; it also assigns emailView, printView and printLayout, which
     * the click handlers and showProgress need.
     */
    protected void populateViews() {
        historyModel = new HistoryModel();
        // Replaces the HistoryModel created just above; the intent must carry a "result"
        // parcelable, or the split below fails on null.
        historyModel = getIntent().getParcelableExtra("result");
        SnapTextView date = findViewById(R.id.date);
        // payment_date needs at least one comma: "x, y" becomes "x |  y", while a value with no
        // comma makes separated[1] throw.
        String[] separated = historyModel.payment_date.split(",");
        date.setText(separated[0] + " | " + separated[1]);
        SnapTextView name = findViewById(R.id.name);
        name.setText(context.getString(R.string.paid_for) + ": " + historyModel.description + "\n" + context.getString(R.string.vendor) + ": " + historyModel.parent_student_name);
        addTotalItem();
        SnapTextView orderno = findViewById(R.id.orderno);
        orderno.setText(context.getString(R.string.order) + " #" + historyModel.order_id);
        loader = new LoaderView((FrameLayout) findViewById(R.id.loader));
        loader.setImageResource(R.drawable.whilte_loader_circle);
        SnapTextView issue = findViewById(R.id.issue);
        issue.setOnClickListener(this);
        SnapTextView note = findViewById(R.id.note);
        // Only status 5 shows the payment note; for any other status the note keeps its layout
        // visibility.
        if (historyModel.status == 5) {
            note.setVisibility(View.VISIBLE);
            note.setText(context.getString(R.string.note) + " " + historyModel.payment_note);
        }
        emailView = findViewById(R.id.email);
        emailView.setOnClickListener(this);
        Drawable img = ViewUtils.getTintedDrawable(context, R.drawable.ic_email, R.color.blue);

        emailView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        printView = findViewById(R.id.print);
        printView.setOnClickListener(this);
        printLayout = findViewById(R.id.printLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide animation after the activity starts finishing.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Routes clicks by view id: back, print, error report and email.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.print:
                exportReceipt(v, false);
                break;
            case R.id.issue:
                v.setClickable(false);
                // The order id is passed so the report screen knows which order it concerns;
                // request code 122 identifies the result.
                startActivityForResult(new Intent(context, ReportErrorActivity.class).putExtra("order_id", historyModel.order_id), 122);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // startActivityForResult returns at once, so the button is clickable again right
                // away; the disable only guards this one call.
                v.setClickable(true);
                break;
            case R.id.email:
                exportReceipt(v, true);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranaction_details);
        // Must be set before populateViews, which calls context.getString.
        context = this;
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.receipt);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        populateViews();

    }
}
