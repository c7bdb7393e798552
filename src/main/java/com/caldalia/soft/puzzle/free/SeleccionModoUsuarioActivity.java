package com.caldalia.soft.puzzle.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.IGestorNegPlayer;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.vista.ListaModoAdapter;
import com.caldalia.soft.puzzle.free.vista.ListaPlayersAdapter;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Screen where the user picks a game mode and a player profile. The create-player dialog is a view
 * in this layout that is shown or hidden, so its visibility and text are saved and restored by
 * hand.
 */
public class SeleccionModoUsuarioActivity extends BaseActivity implements View.OnClickListener
{

    private int indiceModoSeleccionado = 0;
    private int indicePlayerSeleccionado = -1;
    private boolean esDialogCrearPlayerMostrandose = false;
    private Button btnCrearPlayerDialog;
    private Button btnCancelDialog;
    private View vistaAddPlayer;
    private Button btnCrearPlayer;
    private Button btnEliminarPlayer;
    private ListView lvModos;
    private ListView lvPlayers;
    private ListaModoAdapter adapterListaModo;
    private ListaPlayersAdapter adapterPlayers;
    private ImageButton btnPlay;
    private ImageButton btnAyuda;
    private IGestorNegPlayer gestNegPlayer;
    private EditText edNombrePlayer;




    /**
     * Saves everything a rotation would lose. The player array is saved too, so onCreate can
     * rebuild the list without querying the store or sorting again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        //tomamos y guardamos datos que puedan alterarse por el ciclo de vida (Rotacion)
        outState.putInt("indiceModoSeleccionado",indiceModoSeleccionado);
        outState.putInt("indicePlayerSeleccionado", this.indicePlayerSeleccionado);

        outState.putBoolean("esDialogCrearPlayerMostrandose", this.esDialogCrearPlayerMostrandose);
        outState.putString("textoDialogCrearPlayer", this.edNombrePlayer.getText().toString());
        outState.putParcelableArray("listaPlayers",this.adapterPlayers.getItems());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_seleccion_modo_usuario);

        // recuperar el ultimo valor de indiceModoSeleccionado para setear seleccion de lb_modos
        String textoDialogCrearPlayer="";
        IEntidadPlayer[] players=null;

        if (savedInstanceState!=null)
        {
             // This key is always written by onSaveInstanceState. -1 is only the fallback when it
             // is missing.
             this.indiceModoSeleccionado = savedInstanceState.getInt("indiceModoSeleccionado", -1);
             this.indicePlayerSeleccionado = savedInstanceState.getInt("indicePlayerSeleccionado", -1);

             this.esDialogCrearPlayerMostrandose = savedInstanceState.getBoolean("esDialogCrearPlayerMostrandose");
             textoDialogCrearPlayer = savedInstanceState.getString("textoDialogCrearPlayer");
             // A non-null array here makes cargarPlayersEnLista skip the database query and the
             // sort. An unparceled bundle holds a plain Parcelable[], so the players are copied
             // into an array of their own type.
             Parcelable[] guardados = savedInstanceState.getParcelableArray("listaPlayers");
             players = Arrays.copyOf(guardados, guardados.length, IEntidadPlayer[].class);
        }

        //obtenemos referencia a vista con el cual crearemos un nuevo perfil
        this.vistaAddPlayer = findViewById(R.id.view_add_player);
        // manejamos el campo Nick de esa view
        this.edNombrePlayer = (EditText) this.vistaAddPlayer.findViewById(R.id.edt_nick_player);

        // The dialog text is restored before the watcher is attached at the next step. If the
        // order were reversed, setText would run ObservadorTexto, which calls existePlayer while
        // adapterPlayers is still null.
        if (this.esDialogCrearPlayerMostrandose)
        {
            this.vistaAddPlayer.setVisibility(View.VISIBLE);
            this.edNombrePlayer.setText(textoDialogCrearPlayer);
            this.edNombrePlayer.requestFocus();
        }
        this.edNombrePlayer.addTextChangedListener(new ObservadorTexto());





        // obtenemos referencias a los botones
        // para un mensaje de confirm (Aceptar) de dialogo de creacion de nuevo perfil
        btnCrearPlayerDialog = (Button)findViewById(R.id.btn_crear_player_dialog);
        btnCrearPlayerDialog.setOnClickListener(this);

        // para un mensaje de confirm (Cancelar) de dialogo de creacion de nuevo perfil
        btnCancelDialog = (Button)findViewById(R.id.btn_cancelar_dialog);
        btnCancelDialog.setOnClickListener(this);


        // para crear un nuevo perfil (+)
        btnCrearPlayer =  (Button)findViewById(R.id.btn_crear_nick);
        btnCrearPlayer.setOnClickListener(this);
        // eliminar un perfil
        btnEliminarPlayer =  (Button) findViewById(R.id.btn_eliminar_nick);
        btnEliminarPlayer.setOnClickListener(this);
        // comenzar juego (>)
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        // mostrar la ayuda
        btnAyuda = (ImageButton) findViewById(R.id.btn_ayuda);
        btnAyuda.setOnClickListener(this);


        // referencia a lista de perfiles
        lvPlayers = (ListView) this.findViewById(R.id.lv_players);
        lvPlayers.setEmptyView(this.findViewById(R.id.lista_vacia_view));
        lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                indicePlayerSeleccionado = pos;
                adapterPlayers.setIndicePlayerSeleccionado(indicePlayerSeleccionado);
                actualizarEstadoBotones();
            }
        });


        //referencia a lista de modos de juego
		lvModos = (ListView) this.findViewById(R.id.lv_modos);
		lvModos.setSelector(android.R.color.transparent);
		lvModos.setSelection(0);
		// The order of EnumModoJuego.values() defines the mode indexes that are stored, saved and
		// sent to the next screen.
		adapterListaModo = new ListaModoAdapter(EnumModoJuego.values(), this);
		lvModos.setAdapter(adapterListaModo);       
		adapterListaModo.setIndiceModoSeleccionado(indiceModoSeleccionado);
		
		
		
        lvModos.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				indiceModoSeleccionado = pos;				
				adapterListaModo.setIndiceModoSeleccionado(indiceModoSeleccionado);
			}
		});       
        
        
        try
        {
            // The manager must exist before cargarPlayersEnLista, which uses it when no restored
            // list was passed. actualizarEstadoBotones needs the adapter that cargarPlayersEnLista
            // creates.
            gestNegPlayer = new GestorNegPlayer(this);
            this.cargarPlayersEnLista(players);
            this.actualizarEstadoBotones();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            this.gestionarExcepcionDesconocida(ex);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        actualizarEstadoBotones();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.gestNegPlayer.cerrarConexion();




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 3 for request 4 deletes the selected player. Any other result leaves the
        // list unchanged.
        if (requestCode==CODIGO_SOLICITUD_DIALOGO_PREGUNTA)
        {
            switch (resultCode)
            {
                case DialogoActivity.RESULTADO_DIALOGO_OK:
                    this.eliminarPlayerSeleccionado();
                    this.actualizarEstadoBotones();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Actualiza el estado (enabled,disabled de los botones de eliminar perfil,play) de acuerdo al los elementos de la lista de perfiles(players)
     * Si la cantidad de perfiles es 0 ó no hay un elemento seleccionado, se deshabilitan los botones
     */
    private void actualizarEstadoBotones()
    {
        // -1 means no player is selected. Play and delete stay disabled until a row is picked or
        // preselected.
        if (this.indicePlayerSeleccionado==-1 || this.adapterPlayers.getCount()==0)
        {
            this.btnEliminarPlayer.setEnabled(false);
            this.btnPlay.setEnabled(false);
        }
        else
        {
            this.btnEliminarPlayer.setEnabled(true);
            this.btnPlay.setEnabled(true);
        }

    }

    /**
     * Carga la lista de perfiles (players) en el listView (lv_player)
     */
    private void cargarPlayersEnLista(IEntidadPlayer[] players)
    {
        // Null means a fresh start. Players are then loaded and sorted by points, highest first. A
        // restored array keeps its saved order.
        if (players==null)
        {
            //obtenermos todos los players
            try
            {
                players = gestNegPlayer.getTodosPlayers();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                this.gestionarExcepcionDesconocida(ex);
            }
            //los ordenamos por puntaje
            Arrays.sort(players, new ComparadorPlayerPorPuntos());
        }

        //busco el último user jugado para seleccionarlo de manera predeterminada
        if (this.indicePlayerSeleccionado==-1)
        {
            for (int i=0; i<players.length; i++)
            {
                if (players[i].esUltimoPlayer())
                {
                    this.indicePlayerSeleccionado = i;
                    break;
                }
            }
        }

        adapterPlayers = new ListaPlayersAdapter(players, this);
        this.lvPlayers.setAdapter(adapterPlayers);

        this.adapterPlayers.setIndicePlayerSeleccionado(this.indicePlayerSeleccionado);
        this.lvPlayers.setSelection(this.indicePlayerSeleccionado);
        
    }

    /**
     * Crea un perfil (player) con el nick ingresado en el dialogo de perfil
     */
    private void crearPlayer()
    {
        try{
        	EditText etNick = (EditText) this.vistaAddPlayer.findViewById(R.id.edt_nick_player);
        	String nick = etNick.getText().toString().trim();
        	// The nick is trimmed, as ObservadorTexto validates it. The instance passed to
        	// insertarPlayer is a separate object. Only nuevoPlayer, which goes into the list, gets
        	// the returned id.
        	IEntidadPlayer nuevoPlayer = new EntidadPlayer(nick);

        	// pedimos la creacion del nuevo perfil (player) al neg
        	long idNuevoPlayer = this.gestNegPlayer.insertarPlayer(new EntidadPlayer(nick));
        	nuevoPlayer.setId(idNuevoPlayer);

        	//adicionamos el nuevoPlayer a la lista de perfiles
        	this.adapterPlayers.adicionarItem(nuevoPlayer);

        	//seteo el indicePlayerSeleccionado como último item
        	this.indicePlayerSeleccionado = this.adapterPlayers.getCount()-1;
        	this.adapterPlayers.setIndicePlayerSeleccionado(this.indicePlayerSeleccionado);
        	this.lvPlayers.setSelection(this.indicePlayerSeleccionado);
       
        } catch (Exception ex) {
        	
        	this.gestionarExcepcionDesconocida(ex);
		}
        

        actualizarEstadoBotones();
    }

    /**
     * Verifica la existencia de un perfil (player) con el nick ingresado en el dialogo de perfil
     */
    private boolean existePlayer(String nick)
    {
		int cant = adapterPlayers.getCount();
		
		for(int i=0; i<cant; i++)
		{
			// Matching ignores case, so "Ana" and "ANA" count as the same nick.
			if (adapterPlayers.getItem(i).getPrincipal().equalsIgnoreCase(nick))
				return true;
		} 
		
		return false;		
	}

    /**
     * Elimina el perfil (player) seleccionado en el listView (lv_player)
     * despues ajusta el valor del indice seleccionado
     */
    private void eliminarPlayerSeleccionado()
    {
		if (this.indicePlayerSeleccionado!=-1 && this.adapterPlayers.getCount() > 0)
		{
			IEntidadPlayer player = this.adapterPlayers.getItem(this.indicePlayerSeleccionado);

            //pedimos eliminar el perfil (player al neg)
			this.gestNegPlayer.eliminarPlayer(player.getId());

			//elimino dicho item de la lista de perfiles
			this.adapterPlayers.eliminarItemEn(this.indicePlayerSeleccionado);
			
			//si el indice seleccionado quedo fuera de la lista, lo corremos 1 hacia atras
			if (this.adapterPlayers.getCount()-1 < this.indicePlayerSeleccionado)
				this.indicePlayerSeleccionado--;
					
			this.adapterPlayers.setIndicePlayerSeleccionado(this.indicePlayerSeleccionado);
			this.lvPlayers.setSelection(this.indicePlayerSeleccionado);
		}
    	
	}


    /**
     * Layout de la ayuda de esta pantalla
     */
	@Override
	public int getIdLayoutAyuda()
	{
		return R.layout.view_ayuda_todos_niveles;
	}


    /**
     * Muestra la opcion de ayuda en el menu de opciones
     */
	@Override
	public boolean ayudaEnMenu() {
		
		return true;
	}

    /**
     * Muestra la opcion Salir menu de opciones
     */
	@Override
	protected boolean exitEnMenu() {
		
		return true;
	}

    /**
     * Define el comportamiento al hacer click sobre un determinado boton
     * @param v  referencia al boton actual siendo sometido a click
     */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_ayuda:
			//mostramos la ayuda
			onMostrarAyuda();
			break;
		case R.id.btn_play:
            // The Play button is only enabled when the index is not -1. The index therefore points
            // into the list here.
            IEntidadPlayer player = this.adapterPlayers.getItem(this.indicePlayerSeleccionado);

            if (player!=null)
            {
                try {

                    // actualizamos el usuario seleccionado siendo el último jugado
                    this.gestNegPlayer.setUltimoPlayer(player.getId());

                    player.setEsUltimoPlayer(true);
                    player.setUltimoModoJugado(this.indiceModoSeleccionado);

                    //seteamos a nivel del contexto de la aplicación el player actual de juego
                    ContextoAplicacion.getInstancia().setPlayer(player);

                    //comenzamos a jugar el modo seleccionado
                    Intent intent = new Intent(this, SeleccionFiguraActivity.class);
                    // The mode is sent as its position in EnumModoJuego.values().
                    intent.putExtra("modo", this.indiceModoSeleccionado);

                    this.startActivity(intent);
                    // This screen is closed, so going back from the next screen does not return
                    // here.
                    this.finish();

                } catch (Exception e) {

                    this.gestionarExcepcionDesconocida(e);
                }
            }
            break;

		case R.id.btn_crear_nick:
			//mostramos el dialog para crear un nuevo perfil (player) y seteamos el texto a vacio
			esDialogCrearPlayerMostrandose = true;
			vistaAddPlayer.setVisibility(View.VISIBLE);
			edNombrePlayer.clearFocus();
			// Clearing the text runs ObservadorTexto. Empty text disables the create button and
			// hides the message.
			edNombrePlayer.setText("");
			break;
		case R.id.btn_eliminar_nick:
			//pedimos confirmacion para eliminar el perfil seleccionado
			String mnsg = this.getResources().getString(R.string.texto_dialog_confirm_eliminar_player);
			this.mostrarDialogoPregunta(mnsg);
			break;
		case R.id.btn_crear_player_dialog:
			crearPlayer();
			// crearPlayer already refreshes the buttons. This call repeats that refresh before the
			// dialog is hidden.
			actualizarEstadoBotones();
			ocultarDialogCrearPlayer();
			break;
		case R.id.btn_cancelar_dialog:
			//cancelamos el dialog de nuevo perfil
			ocultarDialogCrearPlayer();
			break;
		}
	}

    /**
     * Oculta la vista del dialogo de perfil (player) y lo indica con la variable esDialogCrearPlayerMostrandose
     * y oculta el teclado
     */
	private void ocultarDialogCrearPlayer() {
		
		this.esDialogCrearPlayerMostrandose = false;
		vistaAddPlayer.setVisibility(View.GONE);
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edNombrePlayer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		edNombrePlayer.clearFocus();
	}

    /**
     * Intercepta la pulsacion de botones especiales del dispositivo (KEYCODE_HOME, KEYCODE_BACK)
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean procesadoEvento = true;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// While the dialog is open, Back only closes it and does not offer to exit.
	    	if (esDialogCrearPlayerMostrandose)
	    	{
	    		ocultarDialogCrearPlayer();
	    		break;
	    	}
	        mostrarDialogoSalir();	        
	        break;
	    // Returning true consumes the key here, so the default handling is not run.
	    case KeyEvent.KEYCODE_HOME:
	    	break;
	    default:
	    	procesadoEvento = super.onKeyDown(keyCode, event);
	        break;
	    }
	    
	    return procesadoEvento;
	}
	
	/**
	 * Comparador de perfiles (players)
	 * Usado para ordenar de mayor a menor puntaje
	 */
	class ComparadorPlayerPorPuntos<IEntidadPayer> implements Comparator<IEntidadPlayer>	
	{
		@Override
		public int compare(IEntidadPlayer p1, IEntidadPlayer p2) 
		{	
			// Sorts from highest to lowest points. Arrays.sort on objects is stable, so players
			// with equal points keep their loaded order.
			return ((p1.getPuntos() > p2.getPuntos()) ? -1 : ((p1.getPuntos() < p2.getPuntos()) ? 1 : 0));
		}
	}
	
	

	// implementacion de observador para el text field (EditText) de nombre de usuario creado
	class ObservadorTexto implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void afterTextChanged(Editable ed)
		{
			// Validation uses the trimmed text, so a nick made only of spaces counts as empty.
			String nick = ed.toString().trim();

            TextView msgNickNoValido = (TextView)vistaAddPlayer.findViewById(R.id.txv_msg_nombre_player_no_valido);
            Button btnCrear = (Button)vistaAddPlayer.findViewById(R.id.btn_crear_player_dialog);
			
			if ( TextUtils.isEmpty(nick)) 
            {
				btnCrear.setEnabled(false);
                msgNickNoValido.setVisibility(View.GONE);				
			}
			else 
			{
				//si ya existe un player con ese nick
				if (existePlayer(nick))
				{
					msgNickNoValido.setText(R.string.msg_player_ya_existe);
					// Paints the typed nick red to mark it as taken, and blocks creation.
					ed.setSpan(new ForegroundColorSpan(android.graphics.Color.RED), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					msgNickNoValido.setVisibility(View.VISIBLE);
					btnCrear.setEnabled(false);
				}
				//si es el nick de usuario anonimo
				else if (Constante.USER_ANONIMO.equalsIgnoreCase(nick))
				{
					msgNickNoValido.setText(R.string.msg_player_no_valido);
					ed.setSpan(new ForegroundColorSpan(android.graphics.Color.RED), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					msgNickNoValido.setVisibility(View.VISIBLE);
					btnCrear.setEnabled(false);
				}
				else
				{
					// The white span replaces the red left by an earlier invalid value.
					ed.setSpan(new ForegroundColorSpan(android.graphics.Color.WHITE), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					msgNickNoValido.setVisibility(View.GONE);
					btnCrear.setEnabled(true);
				}				 				 				
			}					    
		}
	};


    @Override
    public void finalizar()
    {
        ContextoAplicacion.getInstancia().finalizarAplicacion(this);
        finish();
    }

}
