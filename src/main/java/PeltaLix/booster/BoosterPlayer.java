/*
 * Active booster for one player: an absolute expiry in epoch milliseconds and the multiplier it
 * grants.
 */
package PeltaLix.booster;

public class BoosterPlayer {

	long tempo = 0;
	double multiplicador = 1;

	public BoosterPlayer(long tempo, double multiplicador) {
		super();
		this.tempo = tempo;
		this.multiplicador = multiplicador;
	}

	public long getTempo() {
		return tempo;
	}

	public double getMultiplicador() {
		return multiplicador;
	}

}
