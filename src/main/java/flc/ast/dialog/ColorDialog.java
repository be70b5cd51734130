/*
 * Each slider change repaints the preview with getColor, which reads the three progress values.
 * Confirm hands the same colour to the listener and closes the dialog.
 */
package flc.ast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import flc.ast.databinding.DialogColorBinding;

import hfqz.aimh.tkap.R;

/** Mixes any colour from red, green and blue sliders and hands it to the listener on confirm. */
public class ColorDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private final DialogColorBinding mBinding;
    private ColorSelectListener listener;

    public ColorDialog(Context context) {
        super(context);
        mBinding = DialogColorBinding.bind(LayoutInflater.from(context).inflate(R.layout.dialog_color, null));
        setContentView(mBinding.getRoot());
        mBinding.sbRed.setOnSeekBarChangeListener(this);
        mBinding.sbGreen.setOnSeekBarChangeListener(this);
        mBinding.sbBlue.setOnSeekBarChangeListener(this);
        mBinding.tvConfirm.setOnClickListener(v -> {
            // setListener must be called before confirm, since listener is used here without a
            // null check.
            listener.onSelect(getColor());
            dismiss();
        });
        // Paints the preview once at start; onProgressChanged ignores its arguments.
        onProgressChanged(null, 0, false);
    }

    private int getColor() {
        // Progress values are used as 0–255 channels with full alpha, so 255, 0, 0 gives opaque
        // red.
        return Color.rgb(mBinding.sbRed.getProgress(), mBinding.sbGreen.getProgress(), mBinding.sbBlue.getProgress());
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mBinding.viewColor.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface ColorSelectListener {
        void onSelect(int color);
    }
}
