/*
 * JPA implementation of DocumentoRepository that inherits generic CRUD from CrudJpaRepository and
 * adds buscaDocumentosObrigatorios. That method turns a work-paper type into a query over the nine
 * upload flags of DocumentoEntity and returns the matching entities.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Collections;
import java.util.List;

@JArchJpaRepository
public class DocumentoJpaRepository extends CrudJpaRepository<DocumentoEntity> implements DocumentoRepository {

    @Override
    public List<DocumentoEntity> buscaDocumentosObrigatorios(PapelTrabalhoType papelTrabalho) {
        // A null or RAAF type returns an immutable empty list without running any query, so
        // callers must not add to the result.
        if (papelTrabalho == null || papelTrabalho.isRaaf()) {
            return Collections.emptyList();
        }

        // Each equalsTo gets the matching type predicate of papelTrabalho as its first argument
        // and compares one flag to TRUE. The and calls join the next condition, and
        // collect().list() runs the query.
        return getClientJpql().where()
                .equalsTo(papelTrabalho.isTiaf(), DocumentoEntity_.uploadObrigatorioTiaf, Boolean.TRUE).and(papelTrabalho.isTiaf())
                .equalsTo(papelTrabalho.isTi(), DocumentoEntity_.uploadObrigatorioTi, Boolean.TRUE).and(papelTrabalho.isTi())
                .equalsTo(papelTrabalho.isTit(), DocumentoEntity_.uploadObrigatorioTit, Boolean.TRUE).and(papelTrabalho.isTit())
                .equalsTo(papelTrabalho.isTa(), DocumentoEntity_.uploadObrigatorioTa, Boolean.TRUE).and(papelTrabalho.isTa())
                .equalsTo(papelTrabalho.isTrd(), DocumentoEntity_.uploadObrigatorioTrd, Boolean.TRUE).and(papelTrabalho.isTrd())
                .equalsTo(papelTrabalho.isTdd(), DocumentoEntity_.uploadObrigatorioTdd, Boolean.TRUE).and(papelTrabalho.isTdd())
                .equalsTo(papelTrabalho.isAiNldTcd(), DocumentoEntity_.uploadObrigatorioAiNldTcd, Boolean.TRUE).and(papelTrabalho.isAiNldTcd())
                .equalsTo(papelTrabalho.isTeaf(), DocumentoEntity_.uploadObrigatorioTeaf, Boolean.TRUE).and(papelTrabalho.isRff())
                .equalsTo(papelTrabalho.isRff(), DocumentoEntity_.uploadObrigatorioRff, Boolean.TRUE)
                .collect().list();
    }
}
