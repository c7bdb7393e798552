/*
 * Business layer for players and their per-figure records. It sits on two data-access managers
 * that share one database helper. Points are recomputed from figure records when all players are
 * listed, and best scores are merged per figure when a player is saved. The last-player flag is
 * moved from the previous holder to the new one. After cerrarConexion, the shared helper is
 * finalized, so it should be the last call.
 */
package com.caldalia.soft.puzzle.free.store.db.neg;

import android.content.Context;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionCabeceraPaquete;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionReferenciaPuzzle;
import com.caldalia.soft.puzzle.free.store.db.GestorAdFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.GestorAdPlayer;
import com.caldalia.soft.puzzle.free.store.db.GestorDbHelper;
import com.caldalia.soft.puzzle.free.store.db.IGestorAdFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.IGestorAdPlayer;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

import java.util.List;
import java.util.Vector;

public class GestorNegPlayer implements IGestorNegPlayer {
	
	//////// Atributos de clase
	private IGestorAdPlayer gestorAdPlayer;
	/**
	 * One helper is shared by both data-access managers, so closing it ends access for both.
	 */
	private GestorDbHelper gestorDb;
	private IGestorAdFiguraArmada gestorAdFiguraArmada;

	//////// Constructor
	public GestorNegPlayer(Context ctx) {
		this.gestorDb= new GestorDbHelper(ctx);
		this.gestorAdPlayer= new GestorAdPlayer(gestorDb);
		this.gestorAdFiguraArmada= new GestorAdFiguraArmada(gestorDb);
	}

	//////// Metodos de clase
	
	public IEntidadPlayer getPlayer(long id) {
		return gestorAdPlayer.getPlayer(id);
	}
	
	public IEntidadPlayer getPlayer(String principal) {
		return gestorAdPlayer.getPlayer(principal);
	}

	//Obtiene el puntaje de todos los players
	public IEntidadPlayer[] getTodosPlayers() {
		// Stored points are replaced by the sum calculated for each player from its figure records
		// on every call.
		IEntidadPlayer[] players= gestorAdPlayer.getPlayers();
		for (int i = 0; i < players.length; i++) {
			IEntidadPlayer p= players[i];
			int pts= gestorAdFiguraArmada.getPuntosDePlayer(p.getId());
			p.setPuntos(pts);
		}
		return players;
	}
	
	
	public long insertarPlayer(IEntidadPlayer player) {
		return gestorAdPlayer.insertarPlayer(player);
	}

	public List<IEntidadFiguraArmada> getFigurasArmadasPor(long idPlayer) {
		return gestorAdFiguraArmada.getFigurasArmadasPor(idPlayer);
	}
	
	
	/**
	 * Saves the player's row, then merges each in-memory figure into the database, keeping the
	 * highest points for each figure.
	 */
	public void actualizarRecordPlayer(IEntidadPlayer player) {
		//actualiza los datos del player
		gestorAdPlayer.actualizarPlayer(player);

		//todas las figuras que se ha armado el player
		List<IEntidadFiguraArmada> figurasArmadas= player.getFigurasArmadas();
			for (IEntidadFiguraArmada fa : figurasArmadas) {

				// Looks up the stored record for this player and this figure id to decide between
				// insert and update.
				IEntidadFiguraArmada efaBd= gestorAdFiguraArmada.getFiguraParaPlayer(player.getId(), fa.getIdFigura());
				//si no existe el record de la figura para el player, insertar
				if(efaBd==null){
					// The figure is stamped with the player's id before insert, so it links to the
					// right player.
					fa.setIdPlayer(player.getId());
					gestorAdFiguraArmada.insertarFiguraArmada(fa);
				}
				//si existe el record de la figura para el player, comparar ptos
				else{
					// An update happens only when the new score is strictly higher. For example, a
					// stored 120 against a new 100 or 120 leaves the row unchanged.
					if(efaBd.getPuntos()<fa.getPuntos()){
						//actualizar el nuevo puntaje
						fa.setId(efaBd.getId());
						gestorAdFiguraArmada.actualizarFiguraArmada(fa);
					}
				}
			}
	}

	
	/**
	 * Clears the flag on the current last player before setting it on the new one, so this method
	 * never leaves two players flagged.
	 */
	public void setUltimoPlayer(long idPlayer) {
		IEntidadPlayer upe= gestorAdPlayer.getUltimoPlayerEjecutor();
		if(upe!=null){
			upe.setEsUltimoPlayer(false);
			gestorAdPlayer.actualizarPlayer(upe);
		}
		IEntidadPlayer ultimoPlayer= gestorAdPlayer.getPlayer(idPlayer);
		// Assumes a player with this id exists, since the result is used without a null check.
		ultimoPlayer.setEsUltimoPlayer(true);
		gestorAdPlayer.actualizarPlayer(ultimoPlayer);
	}

	/**
	 * Figure records are deleted before the player row, so no records remain pointing at a deleted
	 * player.
	 */
	public boolean eliminarPlayer(long idPlayer) {
		//Primero eliminar el récord de las figuras asociado al Player
		gestorAdFiguraArmada.eliminarRecordPlayer(idPlayer);
		//Eliminar el player
		return gestorAdPlayer.eliminarPlayer(idPlayer);
	}
	
	
	public void cerrarConexion() {
		gestorDb.finalizar();
	}

	public int getCantFigurasArmadasPorPlayer(long idPLayer) {
		return this.gestorAdFiguraArmada.getCantFigurasArmadasPorPlayer(idPLayer);
	}

	
	/**
	 * Counts the player's assembled figures by difficulty level. The result is a flat array of
	 * pairs in the order levels are first seen: level, count, level, count. For example, ids with
	 * levels 2, 3, 2 give [2, 2, 3, 1].
	 */
	public int[] getCantFigurasArmadasPorPlayerPorNivel( long idPlayer, IDefinicionCabeceraPaquete defCabecera) {
	
		int[] ids= this.gestorAdFiguraArmada.getIdsFigurasArmadasPorPlayer(idPlayer);
		Vector<Integer> listaNivelCantidad=new Vector<Integer>();
		  
		for(int i=0; i<ids.length; i++){
			IDefinicionReferenciaPuzzle defRefPuzzle= defCabecera.getReferenciaCon(ids[i]);
			
			int indexNivel= -1;
			// Steps by 2 so that only level slots, never count slots, are compared.
			for(int j=0; j<listaNivelCantidad.size(); j+=2){
				if(listaNivelCantidad.get(j)==defRefPuzzle.getNivelDificultad()){
					indexNivel= j;
					break;
				}
			}
			
			if(indexNivel==-1){//AÑADIR la nueva dificultad y resultado
				listaNivelCantidad.add(defRefPuzzle.getNivelDificultad());
				listaNivelCantidad.add(1);
			}else{//ACTUALIZAR de resultado aquella declaración de dificultad existente
				// Increments the count by removing it and inserting count+1 at the same position.
				int cant=listaNivelCantidad.remove(indexNivel+1);
				listaNivelCantidad.insertElementAt(cant+1, indexNivel+1);
			}
			
		}

		int[] cantPorNivel= new int[listaNivelCantidad.size()];
		for(int i=0; i<listaNivelCantidad.size(); i++ ){
			cantPorNivel[i]=listaNivelCantidad.get(i);
		}
		return cantPorNivel;
	}
	

	/**
	 * Returns the last id in the array from getIdsFigurasArmadasPor, or -1 when the player has
	 * none.
	 */
	public int getIdUltimaFiguraArmadaPor(long idPlayer) {
		int[] ids= getIdsFigurasArmadasPor(idPlayer);
		return (ids.length==0)? -1 : ids[ids.length-1]; 
	}

	public int[] getIdsFigurasArmadasPor(long idPlayer) {
		return this.gestorAdFiguraArmada.getIdsFigurasArmadasPorPlayer(idPlayer);
	}
	
}
