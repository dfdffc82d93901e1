/*
 * Strips masks from all fields before an insert and, before each update, rejects the row when
 * another row already links the same andamento and valor retido.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.util.RemoveMasksUtils;
import br.com.jarch.core.exception.ValidationException;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class AndamentoValorRetidoJpaListener {
	
	@PrePersist
	public void prePersist(AndamentoValorRetidoEntity entity) {
		RemoveMasksUtils.removeMaskAllFields(entity);
	}

	@PreUpdate
	public void preUpdate(AndamentoValorRetidoEntity entity) {
		bloqueaDuplicidade(entity);
	}

	/**
	 * The query excludes the row itself and then matches both keys; calling getValorRetido here
	 * also resets its calculation date and needs the andamento's lavratura date.
	 */
	private void bloqueaDuplicidade(AndamentoValorRetidoEntity andamentoValorRetido) {
		Boolean ehDuplicado =  AndamentoValorRetidoJpqlBuilder.newInstance().where()
				.notEqualsTo(AndamentoValorRetidoEntity.class, andamentoValorRetido).and()
				.equalsTo(AndamentoValorRetidoEntity_.andamento, andamentoValorRetido.getAndamento()).and()
				.equalsTo(AndamentoValorRetidoEntity_.valorRetido, andamentoValorRetido.getValorRetido())
				.collect().exists();

		if (ehDuplicado) {
			throw new ValidationException(
					"Ocorreu um erro na geração dos lançamento, favor acionar o departamento de suporte informar o código ERRO-9502.");
		}
	}
}
