/*
 * Read-only list row holding a work paper's id, type, description, active flag and last change
 * time, set once through the constructor; no setter exists.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.model.Identity;

import java.time.LocalDateTime;

/**
 * Linha da lista de papéis de trabalho (sem o arquivo).
 */
public class PapelTrabalhoList extends Identity {

    /**
     * Kept as its own final field and returned by getId.
     */
    private final Long id;
    private final PapelTrabalhoType tipo;
    private final String descricao;
    /**
     * Boxed: null is allowed and differs from false, so views must treat it apart.
     */
    private final Boolean ativo;
    private final LocalDateTime dataHoraAlteracao;

    public PapelTrabalhoList(Long id, PapelTrabalhoType tipo, String descricao, Boolean ativo, LocalDateTime dataHoraAlteracao) {
        this.id = id;
        this.tipo = tipo;
        this.descricao = descricao;
        this.ativo = ativo;
        this.dataHoraAlteracao = dataHoraAlteracao;
    }

    public Long getId() {
        return id;
    }

    public PapelTrabalhoType getTipo() {
        return tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public LocalDateTime getDataHoraAlteracao() {
        return dataHoraAlteracao;
    }
}
