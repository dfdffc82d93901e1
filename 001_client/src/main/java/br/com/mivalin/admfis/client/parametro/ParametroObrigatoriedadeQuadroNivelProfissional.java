/*
 * Multi-choice parameter listing NivelProfissionalType values, stored as comma-joined enum names
 * in the other-information field rather than the value string. An unset field yields the
 * getCollectionMedioSuperior set, while the literal [] marks an explicit empty choice, so unset
 * and empty stay distinct. valid forbids combining an isUnico level with others, and the isNivel
 * helpers test the current selection.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroObrigatoriedadeQuadroNivelProfissional extends ParametroBaseAdmfis<NivelProfissionalType[]> {

	public static ParametroObrigatoriedadeQuadroNivelProfissional getInstance() {
		return CDI.current().select(ParametroObrigatoriedadeQuadroNivelProfissional.class).get();
	}

	@Override
	public NivelProfissionalType[] getValue() {
		// Null or blank means never configured, and the default collection is copied into a new
		// array.
		if (getValueOtherInformation() == null || getValueOtherInformation().isBlank()) {
			return new ArrayList<>(NivelProfissionalType.getCollectionMedioSuperior())
					.toArray(NivelProfissionalType[]::new);
		}
		if (getValueOtherInformation().equals("[]")) {
			return new NivelProfissionalType[] {};
		}
		// Each comma-separated piece must be an exact enum name as written by setValue, for
		// example two names joined as A,B; any other text makes valueOf throw
		// IllegalArgumentException.
		return Arrays.stream(getValueOtherInformation().split(",")).map(NivelProfissionalType::valueOf)
				.collect(Collectors.toList()).toArray(NivelProfissionalType[]::new);
	}

	@Override
	public void setValue(NivelProfissionalType[] conteudo) {
		// Null or empty input is stored as [] so later reads return an empty array instead of the
		// default set.
		if (conteudo != null && conteudo.length > 0) {
			setValueOtherInformation(Arrays.stream(conteudo).map(Enum::name).collect(Collectors.joining(",")));
		} else {
			setValueOtherInformation("[]");
		}
	}

	public FieldType getType() {
		return FieldType.ENUMERATED;
	}

	public String category() {
		return CategoriaType.QUADRO_DEMONSTRATIVO_CREDITO.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.obrigatoriedadeQuadroNivelProfissional");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroObrigatoriedadeQuadroNivelProfissional");
	}

	public boolean isRequired() {
		return true;
	}

	/**
	 * All enum constants sorted by description, returned as an unmodifiable list.
	 */
	public Collection<NivelProfissionalType> getList() {
		return Arrays.stream(NivelProfissionalType.values())
				.sorted(Comparator.comparing(NivelProfissionalType::getDescription))
				.collect(Collectors.toUnmodifiableList());
	}

	public boolean contains(NivelProfissionalType tipo) {
		if (getValue() == null) {
			return false;
		}
		return Arrays.stream(getValue()).anyMatch(ea -> ea == tipo);
	}

	public void valid() {
		if (getValue() == null || getValue().length == 0) {
			return;
		}
		// A lone isUnico level is allowed; two or more selections that include any isUnico level
		// are rejected.
		if (getValue().length > 1 && Arrays.stream(getValue()).anyMatch(ea -> ea.isUnico())) {
			throw new ValidationException(
					BundleUtils.messageBundle("message.nivelUnicoSomentePodeSelecionadoIndividualmente"));
		}
	}

	public boolean isNivelUnico() {
		return Arrays.stream(getValue()).anyMatch(ea -> ea.isUnico());
	}

	public boolean isNivelMedio() {
		return Arrays.stream(getValue()).anyMatch(ea -> ea.isMedio());
	}

	public boolean isNivelSuperior() {
		return Arrays.stream(getValue()).anyMatch(ea -> ea.isSuperior());
	}

}
