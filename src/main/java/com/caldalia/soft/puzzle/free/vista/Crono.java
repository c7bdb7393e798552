package com.caldalia.soft.puzzle.free.vista;

import android.os.Handler;

import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Second counter. It counts up from 0 to tiempoSeg, or down from tiempoSeg to 0, firing cronoTick
 * each second and cronoFinTiempo at the limit.
 */
public class Crono extends FuenteEvento implements Runnable
{
	public static int NUEVO = -1;
	public static int LISTO = 0;
	public static int INICIADO = 1;
	public static int DETENIDO = 2;
	public static int FINALIZADO = 3;
	private int tiempoSeg;// tiempo trascurrido o falta para terminar
	private int tiempoInicial;
	private boolean esIncremental;
	private int estado = NUEVO;
	private Timer ejecutor;
	private Handler handUiThread;
	private int limiteTiempo;// valor del tiempo donde se disparara el evento
								// cronoFinTiempo

	public Crono(int tiempoSeg, boolean esIncremental)
	{
		this.esIncremental = esIncremental;
		this.tiempoInicial = tiempoSeg;
		if (esIncremental)
		{

			limiteTiempo = tiempoSeg; // en caso de iniciarse desde cero
										// hasta tiempoSeg
			this.tiempoSeg = 0;

		}
		else
		{
			limiteTiempo = 0;
			this.tiempoSeg = tiempoSeg;
		}

	}

	private void preparar()
	{
		ejecutor = new Timer(true);
		// new Handler binds to the calling thread's Looper, so iniciar and continuar must run on a
		// Looper thread, normally the UI thread, where the events are then delivered.
		handUiThread = new Handler();
	}

	public void iniciar()
	{
		if (estado == LISTO || estado == NUEVO)
		{
			preparar();
			// The first tick comes a whole second after each start or resume. A cancelled Timer
			// cannot be rescheduled, which is why preparar creates a new one.
			ejecutor.schedule(new TareaProgramada(), 1000, 1000);
			estado = INICIADO;
		}
	}

	class TareaProgramada extends TimerTask
	{
		@Override
		public void run()
		{
			if (esIncremental)
				tiempoSeg++;
			else
				tiempoSeg--;
			// el aviso se procesa en el hilo de la interfaz
			handUiThread.post(Crono.this);
		}
	}

	public void detener()
	{
		if (estado == INICIADO)
		{
			ejecutor.cancel();
			estado = DETENIDO;
		}
	}

	public void continuar()
	{
		if (estado == DETENIDO)
		{
			estado = LISTO;
			iniciar();
		}
	}

	public void finalizar()
	{
		if (estado == INICIADO)
		{
			ejecutor.cancel();
			estado = FINALIZADO;
		}
	}

	public int getTiempoFinal()
	{
		return tiempoSeg;

	}

	public int getTiempoInicial()
	{
		return tiempoInicial;

	}

	public int getMinutos()
	{
		// 23 seg -> return 0
		return tiempoSeg / 60;
	}

	public int getSegundos()
	{
		return tiempoSeg % 60;
	}

	public int getEstado()
	{
		return estado;
	}

	@Override
	public void run()
	{
		fireEvent(new ObjetoEvento("cronoTick"), this);
		// Fires only on exact equality. Afterwards the state is DETENIDO, not FINALIZADO.
		if (tiempoSeg == limiteTiempo)
		{
			fireEvent(new ObjetoEvento("cronoFinTiempo"), this);
			detener();
		}

	}

}
