/* Stand-in for the JARCH framework (br.com.jarch) postal-code lookup, which asks an outside service that cannot be had here: it answers an empty address. */
package br.com.jarch.util.br;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class CepService {

    /** Address of the postal code: the outside lookup is not available, so every field but the code comes back empty. */
    public CepBean buscaCep(String cep) {
        String digitos = cep == null ? "" : cep.replaceAll("[^0-9]", "");
        return new CepBean(digitos, "", "", "", "");
    }
}
