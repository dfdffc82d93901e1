/*
 * Static entry points that build annex tables for infraction notices from an AndamentoEntity. Each
 * one creates a generator for its kind of annex and returns the result of geraTabelaAnexo. Every
 * variant except the accessory-obligation one also passes a flag saying whether the late-payment
 * fine is printed.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.core.aspose.TableAspose;

public final class DetalheValorQuadroCampoMesclagem {

    /**
     * Private constructor, since the class holds only static methods and is never instantiated.
     */
    private DetalheValorQuadroCampoMesclagem() {
    }

    /**
     * The only variant that builds its generator without the late-payment fine flag.
     */
    public static TableAspose tabelaAnexoAutoInfracaoObrigacaoAcessoriaCompetencia(AndamentoEntity andamento) {
        return new AnexoAutoInfracaoObrigacaoAcessoriaCompetenciaCampoMesclagem(andamento).geraTabelaAnexo();
    }

    public static TableAspose tabelaAnexoAutoInfracaoProprio(AndamentoEntity andamento) {
        return new AnexoAutoInfracaoProprioCampoMesclagem(andamento, isImprimeMultaMora(andamento)).geraTabelaAnexo();
    }

    public static TableAspose tabelaAnexoAutoInfracaoRetido(AndamentoEntity andamento) {
        return new AnexoAutoInfracaoRetidoCampoMesclagem(andamento, isImprimeMultaMora(andamento)).geraTabelaAnexo();
    }

    public static TableAspose tabelaAnexoAutoInfracaoEstimativa(AndamentoEntity andamento) {
        return new AnexoAutoInfracaoEstimativaCampoMesclagem(andamento, isImprimeMultaMora(andamento)).geraTabelaAnexo();
    }

    public static TableAspose tabelaAnexoAutoInfracaoSociedadeProfissional(AndamentoEntity andamento) {
        return new AnexoAutoInfracaoSociedadeProfissionalCampoMesclagem(andamento, isImprimeMultaMora(andamento)).geraTabelaAnexo();
    }

    /**
     * The fine is printed when the parameter that swaps it for the penal fine is off, or whenever
     * the andamento reports isNld(), whatever the parameter says.
     */
    private static boolean isImprimeMultaMora(AndamentoEntity andamento) {
        return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue() || andamento.isNld();
    }

}
