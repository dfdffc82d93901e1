/*
 * Tells whether the logged-in tenant is one of a fixed set of client cities, so other code can
 * branch on city-specific rules. Each isXxx call reads the tenant id and looks it up in a
 * per-tenant cache. On a miss, it loads the municipality record with that id and matches it
 * against the enum by code or by normalized name. The result stays cached for the life of the
 * class, so later edits to the municipality record do not change it.
 */
package br.com.mivalin.core.util;

import br.com.jarch.core.model.MultiTenant;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoEntity;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoRepository;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Regras próprias de cada prefeitura cliente. O município corrente é o município cliente do tenant logado
 * (o id do tenant é o id do município cliente): reconhecido pelo código (SIAFI/TOM ou IBGE) ou pelo nome.
 */
public final class PrefeituraUtils {

    /**
     * Each constant holds two numeric codes and the city name. The name must already be in
     * normaliza's form: lowercase, unaccented, single spaces.
     */
    private enum Prefeitura {
        CAMPINAS(6291L, 3509502L, "campinas"),
        SOROCABA(7145L, 3552205L, "sorocaba"),
        SAO_JOSE_CAMPOS(7099L, 3549904L, "sao jose dos campos"),
        UBERLANDIA(5403L, 3170206L, "uberlandia"),
        GOIANIA(9373L, 5208707L, "goiania"),
        TERESINA(1219L, 2211001L, "teresina"),
        MACEIO(2785L, 2704302L, "maceio");

        private final long codigoSiafi;
        private final long codigoIbge;
        private final String nome;

        Prefeitura(long codigoSiafi, long codigoIbge, String nome) {
            this.codigoSiafi = codigoSiafi;
            this.codigoIbge = codigoIbge;
            this.nome = nome;
        }

        private boolean corresponde(MunicipioClienteCorporativoEntity municipio) {
            Long codigo = municipio.getCodigo();
            // The Long code is unboxed to compare with the primitive fields. The name test is a
            // fallback for when neither code matches or the code is null.
            return (codigo != null && (codigo == codigoSiafi || codigo == codigoIbge))
                    || nome.equals(normaliza(municipio.getNome()));
        }
    }

    /**
     * Maps tenant id to its identified city. An empty Optional is cached for a municipality that
     * exists but is not in the enum.
     */
    private static final Map<Long, Optional<Prefeitura>> PREFEITURA_POR_TENANT = new ConcurrentHashMap<>();

    private PrefeituraUtils() {
    }

    public static boolean isCampinas() {
        return isPrefeitura(Prefeitura.CAMPINAS);
    }

    public static boolean isSorocaba() {
        return isPrefeitura(Prefeitura.SOROCABA);
    }

    public static boolean isSaoJoseCampos() {
        return isPrefeitura(Prefeitura.SAO_JOSE_CAMPOS);
    }

    public static boolean isUberlandia() {
        return isPrefeitura(Prefeitura.UBERLANDIA);
    }

    public static boolean isGoiania() {
        return isPrefeitura(Prefeitura.GOIANIA);
    }

    public static boolean isTeresina() {
        return isPrefeitura(Prefeitura.TERESINA);
    }

    public static boolean isMaceio() {
        return isPrefeitura(Prefeitura.MACEIO);
    }

    private static boolean isPrefeitura(Prefeitura prefeitura) {
        // With no tenant, such as outside a container or request, every check answers false.
        Long tenant = tenantCorrente();
        if (tenant == null) {
            return false;
        }
        // município ainda não cadastrado: não fica no cache, é procurado de novo na próxima chamada
        Optional<Prefeitura> prefeituraTenant = PREFEITURA_POR_TENANT.computeIfAbsent(tenant, PrefeituraUtils::identifica);
        // The null check covers the case where identifica returned null and no entry was stored.
        return prefeituraTenant != null && prefeituraTenant.map(prefeitura::equals).orElse(false);
    }

    private static Optional<Prefeitura> identifica(Long tenant) {
        MunicipioClienteCorporativoEntity municipio = MunicipioClienteCorporativoRepository.getInstance().find(tenant);
        if (municipio == null) {
            return null;
        }
        // findAny returns the first constant whose codes or name match. An empty result means a
        // city with no special rules.
        return Arrays.stream(Prefeitura.values()).filter(p -> p.corresponde(municipio)).findAny();
    }

    private static Long tenantCorrente() {
        try {
            return MultiTenant.getInstance().get();
        } catch (IllegalStateException semContainerOuContexto) {
            return null;
        }
    }

    private static String normaliza(String nome) {
        if (nome == null) {
            return "";
        }
        // Example: "São  José-dos Campos" loses its accents, turns the hyphen into a space,
        // collapses spaces and lowercases to "sao jose dos campos".
        return Normalizer.normalize(nome, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .replace('-', ' ')
                .replaceAll("\\s+", " ")
                .trim()
                .toLowerCase();
    }
}
