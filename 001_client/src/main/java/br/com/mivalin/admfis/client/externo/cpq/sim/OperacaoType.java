/*
 * Lists the operations sent for a launch. Each constant bundles the OPERACAO letter, a second
 * letter that is empty or marks the controverso (C) or incontroverso (I) part, the status the
 * record takes afterwards, and whether the reply returns an id. getJson uses the
 * controverso/incontroverso grouping to choose which ControversoEntity of an AndamentoEntity to
 * read and which of its two texts to return.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.ControversoEntity;
import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;

public enum OperacaoType {
    /**
     * Letters repeat across constants (three use I), so the pair of sigla and siglaNumeracao, not
     * sigla alone, tells them apart. Only the three envio constants set retornaIdLancamento.
     */
    ENVIO("I", "", StatusLancamentoTributarioType.ATIVO, true),
    CANCELAMENTO("C", "", StatusLancamentoTributarioType.CANCELADO, false),
    DESDOBRAMENTO("D", "", StatusLancamentoTributarioType.CANCELADO, false),
    SUSPENSAO("S", "", StatusLancamentoTributarioType.SUSPENSO, false),
    REATIVACAO("R", "", StatusLancamentoTributarioType.REATIVADO, false),
    CONTROVERSO_CANCELAMENTO("C", "C", StatusLancamentoTributarioType.CANCELADO, false),
    CONTROVERSO_ENVIO("I", "C", StatusLancamentoTributarioType.ATIVO, true),
    CONTROVERSO_SUSPENSO("S", "C", StatusLancamentoTributarioType.SUSPENSO, false),
    INCONTROVERSO_CANCELAMENTO("C", "I", StatusLancamentoTributarioType.CANCELADO, false),
    INCONTROVERSO_ENVIO("I", "I", StatusLancamentoTributarioType.ATIVO, true),
    INCONTROVERSO_SUSPENSO("S", "I", StatusLancamentoTributarioType.SUSPENSO, false);

    private final String sigla;
    private final String siglaNumeracao;
    private final StatusLancamentoTributarioType statusLancamentoTributario;
    private final boolean retornaIdLancamento;

    private OperacaoType(String sigla, String siglaNumeracao, StatusLancamentoTributarioType statusLancamentoTributario, boolean retornaIdLancamento) {
        this.sigla = sigla;
        this.siglaNumeracao = siglaNumeracao;
        this.statusLancamentoTributario = statusLancamentoTributario;
        this.retornaIdLancamento = retornaIdLancamento;
    }

    public String getSigla() {
        return sigla;
    }

    public String getSiglaNumeracao() {
        return siglaNumeracao;
    }

    public StatusLancamentoTributarioType getStatusLancamentoTributario() {
        return statusLancamentoTributario;
    }

    public boolean isRetornaIdLancamento() {
        return retornaIdLancamento;
    }

    public boolean isControverso() {
        return equals(CONTROVERSO_CANCELAMENTO) || equals(CONTROVERSO_ENVIO) || equals(CONTROVERSO_SUSPENSO);
    }

    public boolean isIncontroverso() {
        return equals(INCONTROVERSO_CANCELAMENTO) || equals(INCONTROVERSO_ENVIO) || equals(INCONTROVERSO_SUSPENSO);
    }

    public boolean isControversoOuIncontroverso() {
        return isControverso() || isIncontroverso();
    }

    public boolean isCancelamentoOuSuspensaoControversoIncontroverso() {
        return equals(CONTROVERSO_CANCELAMENTO) || equals(INCONTROVERSO_CANCELAMENTO)
                || equals(CONTROVERSO_SUSPENSO) || equals(INCONTROVERSO_SUSPENSO);
    }

    /**
     * Returns an empty string for the five plain operations. Cancellation and suspension read the
     * last ControversoEntity marked for cancelling or suspending, while the two envio variants
     * read the last one marked for launching. For example, INCONTROVERSO_SUSPENSO takes the first
     * branch and returns getIncontroverso().
     */
    public String getJson(AndamentoEntity andamento) {
        if (!isControversoOuIncontroverso())
            return "";

        // Neither andamento nor the entity it returns is null-checked, so either being null ends
        // in a NullPointerException.
        ControversoEntity controverso;
        if (isCancelamentoOuSuspensaoControversoIncontroverso()) {
            controverso = andamento.getUltimoControversoParaCancelarOuSuspender();
        } else {
            controverso = andamento.getUltimoControversoParaLancar();
        }

        if (isControverso()) {
            return controverso.getControverso();
        }
        return controverso.getIncontroverso();
    }
}
