/*
 * Holds one puzzle piece: its image, an untouched copy of the starting image, its colors, the
 * active and fitted flags, and the cell it sits in. Each setter that changes state snapshots the
 * old state as a FichaModelBackup, applies the change, and passes the snapshot to cambioEstado,
 * which fires a modelCambioEstadoFicha event and, when the parent cell gives access to an undo
 * lock that is not held, records an EstadoFichaModificadoUndoable in its own transaction.
 * restaurarBackup uses the same path to put a snapshot back as a single change. The undo lock and
 * the transaction manager are reached through the parent cell, so pieces outside a cell record no
 * undo entries.
 */
package com.caldalia.soft.puzzle.free.model;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.undo.BloqueoUndo;
import com.caldalia.soft.puzzle.free.vista.undo.EstadoFichaModificadoUndoable;
import com.caldalia.soft.puzzle.free.vista.undo.GestorTransaccion;
import com.caldalia.soft.puzzle.free.vista.undo.ICambioUndoable;

import java.io.Serializable;

public class FichaModel extends FuenteEvento implements Serializable {
	//-------------------------------------------------------------------------
	private static final long serialVersionUID = 9020128230266411204L;
    //-------------------------------------------------------------------------
    private Bitmap imagen;
    private Bitmap imagenOriginal;
    private CasillaModel padre;
    private Posicion posFinal;
    private int id;
    private boolean esEncajada = false;
    private boolean esActiva = false;
    private boolean esReferencia = false;
    private boolean notificarCambioEstado = true;
    private boolean notificarCambioPadre = true;
    private int color = 0;
    private int colorActivo = 0;
    private int colorResaltado = 0;
    
    //-------------------------------------------------------------------------
    // Su id e imagen; se guarda una copia de la imagen original
    //-------------------------------------------------------------------------
    public FichaModel(int id, Bitmap img) {
        imagen = img;
    	// imagen keeps the caller's bitmap while imagenOriginal is an immutable ARGB_8888 copy, so
    	// later changes through setImagen do not alter the original; a null image gives a null
    	// original.
    	this.imagenOriginal = img != null ? img.copy(Bitmap.Config.ARGB_8888, false) : null;
        this.id = id;
    }
    
    //--------------------------------------------------------------------------
    // Inicializa los valores de la ficha
    //--------------------------------------------------------------------------
    public void inicializar(boolean esActiva, boolean esReferencia, int color, 
    		int colorActivo, int colorResaltado) {
    	// Assigns the fields directly, so no event fires and no undo entry is recorded.
    	this.esActiva = esActiva;
        this.esReferencia = esReferencia;
        this.color = color;
        this.colorActivo = colorActivo;
        this.colorResaltado = colorResaltado;
    }

    
    //--------------------------------------------------------------------------
    // Devuelve el gestor de transaccion: Es aun no esta seteado el padre, deuelve NULL
    //--------------------------------------------------------------------------
    public GestorTransaccion getGestorTransaccion() {
    	return padre != null ? padre.getGestorTransaccion() : null;
    }
    
    //--------------------------------------------------------------------------
    // Devuelve el id de la Ficha
    //--------------------------------------------------------------------------
    public int getId() {
        return(id);
    }    

    //--------------------------------------------------------------------------
    // Devuelve referencia al padre de la ficha
    //--------------------------------------------------------------------------
    public CasillaModel getPadre() {
        return(padre);
    }

    //--------------------------------------------------------------------------
    // Actualiza la referencia al padre de la ficha
    //--------------------------------------------------------------------------
    public void setPadre(CasillaModel padre) {
        // The event carries the previous parent in padreViejo, and it fires even when the new
        // parent is the same as the old one.
        CasillaModel padreViejo = this.padre;
        this.padre = padre;
        if ( notificarCambioPadre  ) {
            fireEvent(new ObjetoEvento("modelCambioPadre", "padreViejo", padreViejo), this);
        }
    }

    //--------------------------------------------------------------------------
    // Devuelve si esta activa o no
    //--------------------------------------------------------------------------
    public boolean esActiva() {
        return esActiva;
    }

    //--------------------------------------------------------------------------
    // Setea si la ficha esta activa o no
    //--------------------------------------------------------------------------
    public void setActiva(boolean esActiva) {
        if ( this.esActiva != esActiva ) {
            // Snapshot is taken before the assignment so the undo entry can restore the old value;
            // activity and fitting changes mark the snapshot as not changing the image.
            FichaModelBackup previo = crearBackup(false);
            this.esActiva = esActiva;
            cambioEstado(previo, this);
        }
    }    
    
    //--------------------------------------------------------------------------
    public int getColor() {
		return color;
	}
    
    //--------------------------------------------------------------------------
    public void setColor(int color) {
    	if ( this.color != color ) {
            // Color changes create the snapshot with cambioImagen set to true, the same as
            // setImagen does.
            FichaModelBackup previo = crearBackup(true);
    		this.color = color;
            cambioEstado(previo, this);
    	}
	}
    
    //--------------------------------------------------------------------------
    public int getColorActivo() {
		return colorActivo;
	}
    
    //--------------------------------------------------------------------------
    public void setColorActivo(int colorActivo) {
    	if ( this.colorActivo != colorActivo ) {
            FichaModelBackup previo = crearBackup(true);
    		this.colorActivo = colorActivo;
            cambioEstado(previo, this);
    	}
	}

    //--------------------------------------------------------------------------
    public int getColorResaltado() {
		return colorResaltado;
	}
    
    //--------------------------------------------------------------------------
    public void setColorResaltado(int colorResaltado) {
    	if ( this.colorResaltado != colorResaltado ) {
            FichaModelBackup previo = crearBackup(true);
    		this.colorResaltado = colorResaltado;
            cambioEstado(previo, this);
    	}
	}
    
    //--------------------------------------------------------------------------
    // Devuelve si la ficha es de Referencia o no
    //--------------------------------------------------------------------------
    public boolean esReferencia() {
        return(esReferencia);
    }

    //--------------------------------------------------------------------------
    // Setea si la ficha es de referencia o no
    //--------------------------------------------------------------------------
    public void setReferencia(boolean referencia) {
        // Unlike the other setters, this one records no snapshot, fires no event and adds no undo
        // entry.
        this.esReferencia = referencia;
    }
    
    //--------------------------------------------------------------------------
    // devuelve la imagen
    //--------------------------------------------------------------------------
    public Bitmap getImagen() {
        return(imagen);
    }

    //--------------------------------------------------------------------------
    // setea la imagen
    //--------------------------------------------------------------------------
    public void setImagen(Bitmap imagen) {
    	// The bitmaps are compared by content through ImagenUtil, so passing an equal image is a
    	// no-op with no event or undo entry.
    	if ( !ImagenUtil.sonIgualesImagenes(this.imagen, imagen) ) {
            FichaModelBackup previo = crearBackup(true);
        	this.imagen = imagen;
            cambioEstado(previo, this);
    	}
    }

    //--------------------------------------------------------------------------
    // devuelve la imagen original
    //--------------------------------------------------------------------------
    public Bitmap getImagenOriginal() {
		return imagenOriginal;
	}
    
	//--------------------------------------------------------------------------
    // true si la ficha esta encajada,false en otro caso
    //--------------------------------------------------------------------------
    public boolean esEncajada() {
        return(esEncajada);
    }

    //--------------------------------------------------------------------------
    // setea si la ficha esta encajada
    //--------------------------------------------------------------------------
    public void setEncajada(boolean esEncajada) {
        if ( this.esEncajada != esEncajada ) {
            FichaModelBackup previo = crearBackup(false);
            this.esEncajada = esEncajada;
            cambioEstado(previo, this);
        }
    }

    //--------------------------------------------------------------------------
    public boolean isNotificarCambioEstado() {
		return notificarCambioEstado;
	}
    //--------------------------------------------------------------------------
	public void setNotificarCambioEstado(boolean notificarCambioEstado) {
		this.notificarCambioEstado = notificarCambioEstado;
	}
    
    //--------------------------------------------------------------------------
    // Devuelve la posicion actual de la ficha en el tablero
    //--------------------------------------------------------------------------
	public Posicion getPosicion() {
		// The position is read from the parent cell each time, so moving the piece to another cell
		// changes it with no update here; a piece with no cell has no position.
		return(padre == null ? null : getPadre().getPosicion());
	}

    //--------------------------------------------------------------------------
    // Devuelve la posicion final de la ficha para resolver el juego
    //--------------------------------------------------------------------------
	public Posicion getPosFinal() {
		return(posFinal);
	}
    //--------------------------------------------------------------------------
    // Seleciona la posicion final de la ficha para resolver el juego
    //--------------------------------------------------------------------------
	public void setPosFinal(Posicion posFinal) {
		this.posFinal = posFinal;
	}

	//--------------------------------------------------------------------------
	// Notifica el cambio de estado
	//--------------------------------------------------------------------------
	private void cambioEstado(FichaModelBackup previoEstado, FichaModel estadoActual) {
        // A false notificarCambioEstado suppresses only this one event.
        if ( notificarCambioEstado  ) {
            fireEvent(new ObjetoEvento(	"modelCambioEstadoFicha", 
        								"previoEstado", previoEstado,
        								"estadoActual", estadoActual
        								), this);
        }
        // The flag is reset after every change, so a caller that wants to silence several setters
        // must clear it again before each one.
        notificarCambioEstado = true;

        //-------------- Setear el undoable ---------------------//
        // Solo es necesario implementar el undoable si el gestor se ha creado
        if ( getBloqueoUndo() != null ) {
            // The undo entry is recorded even when the event was suppressed; the check against the
            // lock is what keeps undo and redo replays from recording new entries.
            if ( !getBloqueoUndo().isBloqueadoUndo() ) {
            	getGestorTransaccion().iniciarTransaccion();
            	ICambioUndoable fc = new EstadoFichaModificadoUndoable(previoEstado, this);
                getGestorTransaccion().adicionarUndoable(fc);
                getGestorTransaccion().finTransaccion();
            }
        }
	}
	
    //--------------------------------------------------------------------------
    // Devuelve el bloqueo para el Undo
    //--------------------------------------------------------------------------
	public BloqueoUndo getBloqueoUndo() {
		return getPadre() == null ? null : getPadre().getBloqueoUndo();
	}
    
    //--------------------------------------------------------------------------
    // Devuelve una copia del estado actual de la ficha
    //--------------------------------------------------------------------------
	public FichaModelBackup crearBackup(boolean cambioImg) {
		// The current image is copied as a mutable ARGB_8888 bitmap, so later edits to imagen do
		// not reach the snapshot; this dereferences imagen, so a piece built with a null image
		// throws here.
		FichaModelBackup backup = new FichaModelBackup(esActiva,
													esEncajada, 
													color,
													colorActivo, colorResaltado, 
													imagen.copy(Bitmap.Config.ARGB_8888, true)
													);
		backup.setCambioImagen(cambioImg);
		return backup;
	}

	//--------------------------------------------------------------------------
	// Restaura el backup
	//--------------------------------------------------------------------------
	public void restaurarBackup(FichaModelBackup fback) {
		// The current state is snapshotted first so the final event and undo entry describe the
		// restore as a change from this state, which lets the restore itself be undone.
		FichaModelBackup bck = crearBackup(fback.hayCambioImagen());
		// Each change resets the flag, so it is cleared before each one.
		notificarCambioEstado = false;
		setActiva(fback.esActiva());
		notificarCambioEstado = false;
		setEncajada(fback.esEncajada());
		// Direct assignment skips setImagen's comparison, event and undo record, and the same
		// holds for the colors.
		imagen = fback.getImagen();
		color = fback.getColor();
		colorActivo = fback.getColorActivo();
		colorResaltado = fback.getColorResaltado();
		// Needed because setActiva or setEncajada leaves the flag false when its value is
		// unchanged and so never calls cambioEstado; without this the final event below would be
		// suppressed.
		notificarCambioEstado = true;
		// Fires one event and records one undo entry covering the whole restore, on top of any
		// entries setActiva and setEncajada recorded.
		cambioEstado(bck, this);
	}
	
	//-------------------------------------------------------------------------
	// clase para almacenar el estado actual de la ficha
	//-------------------------------------------------------------------------
    public class FichaModelBackup implements Serializable {
		//-------------------------------------------------------------------------
		private static final long serialVersionUID = 1L;
		//-------------------------------------------------------------------------
		private boolean esActiva = false;
        /**
         * Snapshot of the fields that cambioEstado and restaurarBackup work with; id, parent,
         * reference flag and final position are not captured.
         */
        private boolean esEncajada = false;
	    /**
	     * Set by the setter that took the snapshot: true for image and color changes, false for
	     * activity and fitting changes.
	     */
	    private boolean cambioImagen = false;
        private int color = 0;
        private int colorActivo = 0;
        private int colorResaltado = 0;
        private Bitmap imagen;
        
        //-------------------------------------------------------------------------
        // Constructor publico
        //-------------------------------------------------------------------------
        public FichaModelBackup(boolean activa, boolean encajada, int color, int colorActivo,
				int colorResaltado, Bitmap imagen) {
        	this.esActiva = activa;
        	this.esEncajada = encajada;
        	this.color = color;
        	this.colorActivo = colorActivo;
        	this.colorResaltado = colorResaltado;
        	// The bitmap is copied again on construction, so the snapshot does not share pixels
        	// with the bitmap it was given.
        	this.imagen = imagen.copy(Bitmap.Config.ARGB_8888, true);
		}

		//--------------------------------------------------------------------------
		public boolean hayCambioImagen() {
			return cambioImagen;
		}
        //--------------------------------------------------------------------------
		public void setCambioImagen(boolean cambioImagen) {
			this.cambioImagen = cambioImagen;
		}
		//--------------------------------------------------------------------------
		public boolean esActiva() {
			return esActiva;
		}
		//--------------------------------------------------------------------------
		public boolean esEncajada() {
			return esEncajada;
		}
		//--------------------------------------------------------------------------
		public int getColor() {
			return color;
		}
		//--------------------------------------------------------------------------
		public int getColorActivo() {
			return colorActivo;
		}
		//--------------------------------------------------------------------------
		public int getColorResaltado() {
			return colorResaltado;
		}
		//--------------------------------------------------------------------------
		public Bitmap getImagen() {
			return imagen;
		}
		//--------------------------------------------------------------------------
		public boolean estadosIguales(FichaModel estadoActual) {
			// True only when the snapshot and the given piece are both active and both fitted and
			// the snapshot is not marked as an image change; any other combination, including two
			// equal inactive states, gives false.
			return 	esActiva() && estadoActual.esActiva() && 
					esEncajada() && estadoActual.esEncajada() 
					&& !hayCambioImagen() 
					;
		}
    }
	
	//--------------------------------------------------------------------------
	@Override
	public boolean equals(Object o) {
		boolean resultado = false;
		if ( o instanceof  FichaModel ) {
			FichaModel f = (FichaModel)o;
			// Pieces are equal when their images are equal by content, whatever their id or flags;
			// CasillaModel's contains and remove use this, so a cell treats two pieces with equal
			// images as the same piece.
			resultado = ImagenUtil.sonIgualesImagenes(getImagen(), f.getImagen());
		}
		return resultado;
	}
}
