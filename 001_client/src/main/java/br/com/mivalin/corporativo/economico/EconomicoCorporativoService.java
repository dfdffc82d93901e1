/*
 * Service for economic registrations whose own logic is formataInscricaoMunicipal. That method
 * reduces an inscription to its digits, left-pads them with zeros to the configured length and
 * lays them into the configured mask. The length and the mask come from the two parameter objects,
 * which are read on every call.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import br.com.mivalin.corporativo.parametro.ParametroMascaraInscricaoMunicipal;
import br.com.mivalin.corporativo.parametro.ParametroTamanhoInscricaoMunicipal;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class EconomicoCorporativoService extends CrudService<EconomicoCorporativoEntity, EconomicoCorporativoRepository> {

    public static EconomicoCorporativoService getInstance() {
        return CDI.current().select(EconomicoCorporativoService.class).get();
    }

    /**
     * Completa a inscrição municipal com zeros à esquerda até o tamanho do parâmetro e aplica a máscara do parâmetro,
     * em que cada '#' ou '9' recebe um dígito e os demais caracteres são literais.
     */
    public String formataInscricaoMunicipal(String inscricaoMunicipal) {
        if (inscricaoMunicipal == null || inscricaoMunicipal.isBlank()) {
            return inscricaoMunicipal;
        }
        String digitos = inscricaoMunicipal.replaceAll("\\D", "");
        // An input with no digits, such as "ABC", is returned untouched rather than turned into
        // zeros.
        if (digitos.isEmpty()) {
            return inscricaoMunicipal;
        }
        Number tamanho = ParametroTamanhoInscricaoMunicipal.getInstance().getValue();
        // No padding happens when the length parameter is null or the digits already reach it;
        // longer inputs are never cut.
        if (tamanho != null && digitos.length() < tamanho.intValue()) {
            digitos = "0".repeat(tamanho.intValue() - digitos.length()) + digitos;
        }
        String mascara = ParametroMascaraInscricaoMunicipal.getInstance().getValue();
        if (mascara == null || mascara.isBlank()) {
            return digitos;
        }
        long posicoes = mascara.chars().filter(c -> c == '#' || c == '9').count();
        // The mask is applied only when its slot count equals the digit count; otherwise the
        // padded digits come back bare, so indice never runs past the end.
        if (posicoes != digitos.length()) {
            return digitos;
        }
        StringBuilder formatado = new StringBuilder();
        int indice = 0;
        // Example: digits 0012345 with the mask ##.###-## give 00.123-45; a literal 9 in the mask
        // would also be treated as a slot.
        for (char c : mascara.toCharArray()) {
            formatado.append(c == '#' || c == '9' ? digitos.charAt(indice++) : c);
        }
        return formatado.toString();
    }
}
