package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.util.Log;

import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.Posicion;

import java.util.ArrayList;
import java.util.List;

public class TransfModelDesplazarFichasAdyacentes extends TransfModelBase {

	@Override
	protected boolean seEjecutaraTransf() {
		// Runs only when the context holds "ultimaPosicionAdyacente".
		return contextoJugada.getPropiedad("ultimaPosicionAdyacente") != null;
	}

	@Override
	protected void antesEjecucion() {
	}

	@Override
	protected void iniciarEjecucion() {
		Log.d("TransfDesplazarFichasAdyacentes.onEjecutar",
				"Iniciando ejecucion." );
		Posicion posFinal = contextoJugada.getPosFinal();
		DireccionMovimiento dirMov = contextoJugada.getDirMovimiento();
		Posicion ultimaPosAdy = (Posicion) contextoJugada.getPropiedad("ultimaPosicionAdyacente");
		//Calcular la posicion de la casilla contigua a la desplazada
		Posicion posSgte = ultimaPosAdy.getPosicionDesplazada(dirMov, 1);
		// Moves each cell's fichas one step along dirMov, starting at the farthest adjacent cell
		// and walking back toward posFinal, so every destination is emptied before it receives.
		// Example, moving one column right with posFinal at column 3 and the last adjacent cell at
		// column 5: 5 to 6, then 4 to 5, then the non-active fichas of 3 to 4. The loop ends only
		// on reaching posFinal, so ultimaPosicionAdyacente must lie ahead of it along dirMov.
		while (!ultimaPosAdy.equals(posFinal)) {
			CasillaModel casillaSgte = contextoJugada.getTableroModel().getCasillaEn(posSgte);
			CasillaModel casillaAct = contextoJugada.getTableroModel().getCasillaEn(ultimaPosAdy);

			//Eliminar todas las fichas en 'casillaAct'
			FichaModel[] fichasElim = casillaAct.eliminarTodasFichas();
			Log.d("TransfDesplazarFichasAdyacentes.onEjecutar",
					"Fichas eliminadas en la casilla en: " +ultimaPosAdy.toString());

			//Adicionar las fichas eliminadas en casillaSgte
			casillaSgte.adicionarTodasFichas(fichasElim);
			this.adicionarFichasModificadas(fichasElim);
			Log.d("TransfDesplazarFichasAdyacentes.onEjecutar",
					"Fichas adicionadas en la casilla en: " +posSgte.toString());
			//Calcular la siguiente posicion destino para las fichas
			posSgte = ultimaPosAdy;
			//Calcular la siguiente posicion origen para las fichas
			ultimaPosAdy = ultimaPosAdy.getPosicionDesplazada(dirMov, -1);
		}
		//La ultima casilla origen es la posFinal, pero no se deben eliminar todas
		//las fichas, solo las no activas
		CasillaModel casillaSgte = contextoJugada.getTableroModel().getCasillaEn(posSgte);
		CasillaModel casillaAct = contextoJugada.getTableroModel().getCasillaEn(ultimaPosAdy);

		//Eliminar las fichas no activas en 'casillaAct'
		FichaModel[] fichasElim = this.eliminarFichasMenosActiva(casillaAct);
		this.adicionarFichasModificadas(fichasElim);
		Log.d("TransfDesplazarFichasAdyacentes.onEjecutar",
				"Fichas eliminadas en la casilla en: " +ultimaPosAdy.toString());

		//Adicionar las fichas eliminadas en casillaSgte
		casillaSgte.adicionarTodasFichas(fichasElim);
		Log.d("TransfDesplazarFichasAdyacentes.onEjecutar",
				"Fichas adicionadas en la casilla en: " +posSgte.toString());

		this.ejecucionFinalizada();
	}

    private FichaModel[] eliminarFichasMenosActiva(CasillaModel casilla) {
        List<FichaModel> eliminadas = new ArrayList<FichaModel>();
        int i = 0;
        //Se revisan todas las fichas menos la ultima
        for (int cantFichas = casilla.getCantidadFichas(); cantFichas > 1; cantFichas--) {
            FichaModel f = casilla.getFichaEn(i);
            if (!f.esActiva()) {
                casilla.eliminarFicha(f);
                eliminadas.add(f);
            } else {
                i++;
            }
        }
        FichaModel f = casilla.getFichaEn(0);
        if (!f.esActiva()) {
            casilla.eliminarFicha(f);
            eliminadas.add(f);
        }
        // Removed fichas in removal order; empty when every ficha is active.
        FichaModel[] arrElim = new FichaModel[eliminadas.size()];
        return eliminadas.toArray(arrElim);
    }
}
