package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.MultiTenant;

import java.util.List;
import java.util.Locale;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class MunicipioClienteCorporativoService extends CrudService<MunicipioClienteCorporativoEntity, MunicipioClienteCorporativoRepository> {

    public static MunicipioClienteCorporativoService getInstance() {
        return CDI.current().select(MunicipioClienteCorporativoService.class).get();
    }

    /**
     * Descobre o município cliente (o tenant) pelo endereço da requisição e o torna o tenant corrente.
     * O município cuja URL cadastrada (sem protocolo e porta) é prefixo de "host + caminho" é o escolhido; vence a URL mais longa.
     * Uma instalação com um único município cliente usa sempre esse.
     */
    public MunicipioClienteCorporativoEntity configuraMultiTenantPelaUrl(String host, String caminho) {
        List<MunicipioClienteCorporativoEntity> municipios = getRepository().buscaTodos();
        String endereco = normaliza(host) + (caminho == null ? "" : caminho.toLowerCase(Locale.ROOT));

        MunicipioClienteCorporativoEntity escolhido = municipios.stream()
                .filter(m -> m.getUrl() != null && !m.getUrl().isBlank() && endereco.startsWith(normaliza(m.getUrl())))
                .max((a, b) -> Integer.compare(normaliza(a.getUrl()).length(), normaliza(b.getUrl()).length()))
                .orElseGet(() -> municipios.size() == 1 ? municipios.get(0) : null);

        if (escolhido == null) {
            throw new ValidationException("Município cliente não localizado para o endereço " + host + (caminho == null ? "" : caminho));
        }

        MultiTenant.getInstance().set(escolhido.getId());
        return escolhido;
    }

    private static String normaliza(String url) {
        if (url == null) {
            return "";
        }
        String resultado = url.trim().toLowerCase(Locale.ROOT).replaceFirst("^[a-z]+://", "");
        int barra = resultado.indexOf('/');
        String servidor = barra < 0 ? resultado : resultado.substring(0, barra);
        String caminho = barra < 0 ? "" : resultado.substring(barra);
        return servidor.replaceFirst(":\\d+$", "") + (caminho.endsWith("/") ? caminho.substring(0, caminho.length() - 1) : caminho);
    }
}
