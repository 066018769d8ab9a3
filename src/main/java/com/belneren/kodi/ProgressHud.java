package com.belneren.kodi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

public final class ProgressHud extends Dialog
{
  /**
   * paramInt is ignored; the style is always ProgressHUD.
   */
  private ProgressHud(Context paramContext, int paramInt)
  {
    super(paramContext, R.style.ProgressHUD);
  }

  @Override
  public final void onWindowFocusChanged(boolean paramBoolean)
  {
    // Started here because the window must be attached and focused first. The spinner's background
    // must be an AnimationDrawable or the cast fails.
    Drawable localDrawable = ((ImageView)findViewById( R.id.spinnerImageView)).getBackground();
    ((AnimationDrawable)localDrawable).start();
  }

  public final void setMessage(CharSequence paramCharSequence)
  {
    // Null or empty text leaves the current message and its visibility unchanged.
    if ((paramCharSequence != null) && (paramCharSequence.length() > 0))
    {
      // 0 is VISIBLE, which undoes the GONE set when the HUD was created with empty text.
      findViewById( R.id.message).setVisibility(0);
      TextView localTextView = (TextView)findViewById( R.id.message);
      localTextView.setText(paramCharSequence);
      localTextView.invalidate();
    }
  }

  public static ProgressHud showProgressHud(Context paramContext, CharSequence paramCharSequence, boolean paramBoolean, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    ProgressHud localProgressHud = new ProgressHud(paramContext, R.style.ProgressHUD);
    localProgressHud.setTitle("");
    localProgressHud.setContentView( R.layout.progress_hud);
    // Null text throws here; empty text hides the message view (8 is GONE).
    if (paramCharSequence.length() == 0) {
      localProgressHud.findViewById( R.id.message).setVisibility(8);
    }else {
      ((TextView)localProgressHud.findViewById( R.id.message)).setText(paramCharSequence);
    }
    // The HUD is always cancelable; the boolean parameter is not read.
    localProgressHud.setCancelable(true);
    localProgressHud.setOnCancelListener(paramOnCancelListener);
    // 17 is Gravity.CENTER; the setAttributes call below applies it together with the 0.2 dim.
    localProgressHud.getWindow().getAttributes().gravity = 17;
    WindowManager.LayoutParams localLayoutParams = localProgressHud.getWindow().getAttributes();
    localLayoutParams.dimAmount = 0.2F;
    localProgressHud.getWindow().setAttributes(localLayoutParams);
    localProgressHud.show();
    return localProgressHud;
  }
}
