/*
 * Holds one configured booster: display name, duration in seconds, multiplier and config key. The
 * duration becomes milliseconds when BoosterManager activates it.
 */
package PeltaLix.booster;

public class Booster {

	public long getTempo() {
		return tempo;
	}

	public double getMultiplicador() {
		return multiplicador;
	}

	/**
	 * tempo is unboxed on assignment, so a null Long throws NullPointerException.
	 */
	public Booster(String nome, Long tempo, double multiplicador, String configNome) {
		this.nome = nome;
		this.tempo = tempo;
		this.multiplicador = multiplicador;
		this.configNome = configNome;
	}

	public String getConfigNome() {
		return configNome;
	}

	public String getNome() {
		return nome;
	}

	String configNome = "";

	double multiplicador = 1;

	long tempo = 0;
	String nome = "";

}
