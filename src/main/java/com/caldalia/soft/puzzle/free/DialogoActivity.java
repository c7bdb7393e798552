/*
 * Shows a small dialog screen whose title, body text, buttons, icon and vibration depend on an
 * integer dialog type. The type comes from the launching intent's "tipoDialogo" extra and defaults
 * to Constante.DIALOGO_INFO. onCreate reads the type once into tipoDialogo and binds the views,
 * then runs four set-up methods that each switch on that type. A click reports
 * RESULTADO_DIALOGO_OK or RESULTADO_DIALOGO_CANCEL to the caller for the exit, question and custom
 * types, while an error dialog ends the application through ContextoAplicacion. Every click then
 * finishes the activity.
 */
package com.caldalia.soft.puzzle.free;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.UtilView;

public class DialogoActivity extends Activity implements View.OnClickListener {

	/**
	 * Result codes passed to setResult in onClick, which the caller compares against to learn
	 * which button was pressed.
	 */
	public static final int RESULTADO_DIALOGO_CANCEL = 2;
	public static final int RESULTADO_DIALOGO_OK = 3;
	
	private TextView txvNombreMsg;
	private TextView txvMsgError;
	private Button btnOk;
	private Button btnCancel;
	
	private int tipoDialogo;
	/**
	 * Bit flags combined in the "flagVisibilidadBotones" extra of a custom dialog; for example 0x6
	 * shows both buttons and 0x2 shows only OK.
	 */
	public static final int FLAG_BTN_OK_VISIBLE = 0x2;
	public static final int FLAG_BTN_CANCEL_VISIBLE = 0x4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UtilView.eliminarBarraTitulo(this);
		setContentView(R.layout.view_dialogo);
		
		// Por defecto, dialogo de informacion
		tipoDialogo = getIntent().getIntExtra("tipoDialogo", Constante.DIALOGO_INFO);
		
		// Views are bound before the set-up calls below, because each of those methods writes into
		// these fields.
		txvNombreMsg = (TextView) findViewById(R.id.txv_nombre_msg);
		txvMsgError = (TextView) findViewById(R.id.txv_msg_error);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		
		// Each set-up method switches on tipoDialogo, and a type a method does not list keeps the
		// layout's own defaults for that part.
		iniciarFeedbackParaTipo();
		inicializarBotonesParaTipo();
		inicializarNombreTextoParaTipo();
		setIconoParaTipo();
	}
	
	/**
	 * Settea el text para los textView de Nombre de msg y <br>
	 * el texto descriptivo del mensaje.
	 */
	private void inicializarNombreTextoParaTipo() {
		// The title comes from a string resource for the fixed types and from the "nombreMsg"
		// extra for a custom dialog; DIALOGO_ERROR has no case here, so its title keeps the layout
		// text.
		switch(tipoDialogo) {
		case Constante.DIALOGO_AVISO:
			txvNombreMsg.setText(getResources().getString(R.string.nombre_dialogo_aviso)); break;
		case Constante.DIALOGO_INFO:
			txvNombreMsg.setText(getResources().getString(R.string.nombre_dialogo_info)); break;
		case Constante.DIALOGO_EXIT:
			txvNombreMsg.setText(getResources().getString(R.string.nombre_dialogo_exit)); break;
		case Constante.DIALOGO_PREGUNTA:
			txvNombreMsg.setText(getResources().getString(R.string.nombre_dialogo_pregunta)); break;
		case Constante.DIALOGO_CUSTOM: {
			String textoNombreMsg = getIntent().getStringExtra("nombreMsg");
			txvNombreMsg.setText(textoNombreMsg); 
			} break;
		}
		// The body text always comes from the "textoMsg" extra, whatever the type.
		String textoMsg = getIntent().getStringExtra("textoMsg");
		txvMsgError.setText(textoMsg);
	}
	
	/**
	 * Método que activa los botones correspondiente al tipo de Dialogo
	 */
	private void inicializarBotonesParaTipo() {
		switch(tipoDialogo) {
		// The error type only forces OK visible, so cancel keeps whatever visibility the layout
		// gives it.
		case Constante.DIALOGO_ERROR: {
			btnOk.setVisibility(View.VISIBLE);
			} break;
		case Constante.DIALOGO_AVISO: {
			btnCancel.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			} break;
		case Constante.DIALOGO_INFO: {
			btnCancel.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			} break;
		case Constante.DIALOGO_EXIT: {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(R.string.texto_btn_dialog_no);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(R.string.texto_btn_dialog_si);
			} break;
		case Constante.DIALOGO_PREGUNTA: {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(R.string.texto_btn_dialog_no);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(R.string.texto_btn_dialog_si);
			} break;
		case Constante.DIALOGO_CUSTOM: {
			// A missing flag extra reads as 0, which hides both buttons of a custom dialog.
			int flagVisibilidad = getIntent().getIntExtra("flagVisibilidadBotones", 0x0);
			
			// Bit test traced: with flags 0x4, 0x4 & 0x4 equals 0x4, so cancel is shown; with 0x2,
			// 0x2 & 0x4 is 0, so cancel is gone.
			boolean btnVisible = (flagVisibilidad & FLAG_BTN_CANCEL_VISIBLE) == FLAG_BTN_CANCEL_VISIBLE;
			btnCancel.setVisibility(btnVisible ? View.VISIBLE : View.GONE);
			
			btnVisible = (flagVisibilidad & FLAG_BTN_OK_VISIBLE) == FLAG_BTN_OK_VISIBLE;
			btnOk.setVisibility(btnVisible ? View.VISIBLE : View.GONE);

			// The label extras carry string resource ids rather than text, and an absent id falls
			// back to the default cancel or OK label.
			int idTextoBtnCancel = getIntent().getIntExtra("textoBtnCancel", R.string.texto_btn_dialog_cancel);
			String textoBtn = getResources().getString(idTextoBtnCancel);
			btnCancel.setText(textoBtn);
			int idTextoBtnOk = getIntent().getIntExtra("textoBtnOk", R.string.texto_btn_dialog_ok);
			textoBtn = getResources().getString(idTextoBtnOk);
			btnOk.setText(textoBtn);
			} break;
		}
	}
	
	/**
	 * Inicia el feedback de vibración para el tipo de dialogo actual.
	 */
	private void iniciarFeedbackParaTipo() {
		switch(tipoDialogo) {
		case Constante.DIALOGO_ERROR: {
			// Only the error type vibrates, for 1000 ms.
			Vibrator vibrador = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			long milis = 1000L;
			vibrador.vibrate(milis);
			} break;
		}
	}
	
	/**
	 * Settea la imagen mensaje correspondiente a cada tipo de mensaje.
	 */
	private void setIconoParaTipo() {
		ImageView imgIcon = (ImageView) findViewById(R.id.img_icono);
		switch(tipoDialogo) {
		case Constante.DIALOGO_AVISO: imgIcon.setImageResource(R.drawable.warning_icon); break;
		case Constante.DIALOGO_ERROR: imgIcon.setImageResource(R.drawable.error_icon); break;
		case Constante.DIALOGO_INFO: imgIcon.setImageResource(R.drawable.info_icon); break;
		case Constante.DIALOGO_EXIT: imgIcon.setImageResource(R.drawable.exit_icon); break;
		case Constante.DIALOGO_PREGUNTA: imgIcon.setImageResource(R.drawable.pregunta_icon); break;
		// The default branch covers DIALOGO_CUSTOM and any unlisted type; the "icono" extra holds
		// a drawable resource id and falls back to defecto_icon.
		default: {
			int idIcon = getIntent().getIntExtra("icono", R.drawable.defecto_icon);
			imgIcon.setImageResource(idIcon);
			} break;
		}
	}

	/**
	 * Acciones que se ejecutan cuando se realizan click en los botones de ok y cancelar.
	 */
	@Override
	public void onClick(View v) {
		// AVISO and INFO have no case, so a click only finishes them without calling setResult,
		// and the caller sees Android's default RESULT_CANCELED.
		switch(tipoDialogo) {
		case Constante.DIALOGO_ERROR: {
			// Either button of an error dialog ends the application instead of returning a result.
			ContextoAplicacion.getInstancia().finalizarAplicacion(this);
			} break;
		case Constante.DIALOGO_EXIT: {
			if(v.getId() == R.id.btn_cancel) {
				setResult(RESULTADO_DIALOGO_CANCEL);
			}
			else if(v.getId() == R.id.btn_ok) {
				setResult(RESULTADO_DIALOGO_OK);
			}
			} break;
		case Constante.DIALOGO_PREGUNTA: {
			if(v.getId() == R.id.btn_cancel) {
				setResult(RESULTADO_DIALOGO_CANCEL);
			}
			else if(v.getId() == R.id.btn_ok) {
				setResult(RESULTADO_DIALOGO_OK);
			}
			} break;
		case Constante.DIALOGO_CUSTOM: {
				if(v.getId() == R.id.btn_cancel) {
					setResult(RESULTADO_DIALOGO_CANCEL);
				}
				else if(v.getId() == R.id.btn_ok) {
					setResult(RESULTADO_DIALOGO_OK);
				}
				} break;
		}
		// finish runs for every type after any setResult above, so the chosen code reaches the
		// caller.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter ends the whole application; every key, back included, is consumed by returning
		// true, so back does not close the dialog.
		switch(keyCode) {
		case KeyEvent.KEYCODE_ENTER: {
			ContextoAplicacion.getInstancia().finalizarAplicacion(this);
			finish();
			} break;
		}
		return true;
	}
}
