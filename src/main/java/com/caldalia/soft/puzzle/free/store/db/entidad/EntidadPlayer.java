/*
 * Player entity holding its id, principal, points, last assembled figure, last mode played, a
 * last-player flag and a list of assembled figures. It can be sent through Android parcels.
 * writeToParcel and CREATOR must read and write the same fields in the same order. The figure list
 * is not written to the parcel, so a player rebuilt from a parcel starts with an empty list.
 */
package com.caldalia.soft.puzzle.free.store.db.entidad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EntidadPlayer implements IEntidadPlayer{

	//////////ATRIBUTOS de clase
	private long id;
	private String principal;
	/**
	 * Points are not a constructor argument; they stay 0 until setPuntos is called.
	 */
	private int idUltimaFiguraArmada, puntos, ultimoModoJugado;
	private boolean esUltimoPlayer;
	private List<IEntidadFiguraArmada> figurasArmadas;
	

	/**
	 * Rebuilds a player from a parcel by reading the fields in the exact order writeToParcel
	 * writes them: long, String, then four ints.
	 */
	public static final Parcelable.Creator<EntidadPlayer> CREATOR= new Creator<EntidadPlayer>() {
		
		@Override
		public EntidadPlayer[] newArray(int size) {
			return new EntidadPlayer[size];
		}
		
		@Override	
		public EntidadPlayer createFromParcel(Parcel in) {
			// se lee en el mismo orden en que writeToParcel escribe
			long id = in.readLong();
			String principal= in.readString();
			int puntos = in.readInt();
			int ultimoModoJugado= in.readInt();
			int idUltimaFiguraArmada= in.readInt();
			// The boolean travels as an int; only 1 becomes true.
			boolean esUltimoPlayer= (in.readInt()==1);
			
			EntidadPlayer pl= new EntidadPlayer(id, principal, idUltimaFiguraArmada, ultimoModoJugado, esUltimoPlayer);
			// Points need a separate setter because the five-argument constructor does not take
			// them.
			pl.setPuntos(puntos);
			return pl;
		}
	};
	
	/**
	 * Leaves the figure list null, so setFigurasArmadas must be called before
	 * adicionarFiguraArmada or getFigurasArmadas is used.
	 */
	public EntidadPlayer() {
		
	}
	
	public EntidadPlayer(String principal) {
		this(-1, principal);
	}
	
	public EntidadPlayer(long id, String principal) {
		// Starts with -1 for both the last figure and the last mode, and with the last-player flag
		// off.
		this(id, principal, -1, -1, false);
	}
	
	public EntidadPlayer(long id, String principal, int idUltimaFiguraArmada, int ultimoModoJugado, boolean esUltimoPlayer) {
		this.id= id;
		this.idUltimaFiguraArmada= idUltimaFiguraArmada;
		this.principal= principal;
		this.ultimoModoJugado= ultimoModoJugado;
		this.esUltimoPlayer= esUltimoPlayer;
		this.figurasArmadas= new ArrayList<IEntidadFiguraArmada>();
	}

	public void setId(long id) {
		this.id= id;
	}
	
	public long getId() {
		return id;
	}
	
	public void setPrincipal(String principal) {
		this.principal= principal;
	}
	
	public String getPrincipal() {
		return principal;
	}
	
	public void setPuntos(int puntos) {
		this.puntos= puntos;
	}

	@Override
	public int getPuntos() {
		return puntos;
	}
	
	public void setIdUltimaFiguraArmada(int idUltimaFiguraArmada) {
		this.idUltimaFiguraArmada= idUltimaFiguraArmada;
	}

	@Override
	public int getIdUltimaFigura() {
		return idUltimaFiguraArmada;
	}

	public void setUltimoModoJugado(int ultimoModoJugado) {
		this.ultimoModoJugado= ultimoModoJugado;
	}
	
	@Override
	public int getUltimoModoJugado() {
		return ultimoModoJugado;
	}

	@Override
	public List<IEntidadFiguraArmada> getFigurasArmadas() {
		return this.figurasArmadas;
	}
	@Override
	public void setFigurasArmadas(List<IEntidadFiguraArmada> figurasArmadas) {
		// Keeps the given list itself, so later changes the caller makes to that list show up
		// here.
		this.figurasArmadas= figurasArmadas;
	}
	@Override
	public void adicionarFiguraArmada(IEntidadFiguraArmada figura) {
		this.figurasArmadas.add(figura);
	}

	@Override
	public boolean esUltimoPlayer() {
		return this.esUltimoPlayer;
	}
	
	public void setEsUltimoPlayer(boolean esUltimo) {
		this.esUltimoPlayer= esUltimo;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.principal);
		dest.writeInt(this.puntos);
		dest.writeInt(this.ultimoModoJugado);
		dest.writeInt(this.idUltimaFiguraArmada);
		// Stored as 1 for true and 0 for false, matching the == 1 check in CREATOR.
		dest.writeInt((this.esUltimoPlayer?1:0));
	}
	
}
