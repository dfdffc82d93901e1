/**
 * Campo de pesquisa da fase nas telas de pontuação por nível e fase (a lista e a pesquisa de seleção, que troca as
 * opções pelas fases de nível de ação fiscal).
 */
@JArchSearchField(classEntity = PontuacaoNivelFaseEntity.class, field = "fase", label = "label.fase", type = FieldType.TYPE, row = 1, column = 4, span = 3)
package br.com.mivalin.admfis.web.pontuacaonivelfase;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
