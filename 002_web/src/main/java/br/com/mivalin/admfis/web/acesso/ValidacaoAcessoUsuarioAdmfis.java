/*
 * Tells the inherited access check which system it guards and which URLs skip validation. The skip
 * list is rebuilt on every call, so the test-mode state is read fresh each time.
 */
package br.com.mivalin.admfis.web.acesso;

import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.faces.acesso.ValidacaoAcessoUsuarioBase;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ValidacaoAcessoUsuarioAdmfis extends ValidacaoAcessoUsuarioBase {

	@Override
	public String identificadorSistema() {
		return SistemaDsfType.DSF_ADMFIS.name();
	}
	
	@Override
	public boolean abortaValidacao(String url) {
		// Matches by substring, so any URL containing an allowed name anywhere skips validation.
		return getPaginasLiberadas().stream().anyMatch(url::contains);
	}
	
	private static List<String> getPaginasLiberadas() {
		final List<String> paginasLiberadas = new ArrayList<>();
		paginasLiberadas.add("paginaErro");
		if (UserInformation.getInstance().isExecutionSystemTest()) {
			// Takes the last path segment and strips .jsf, so /app/cadastro.jsf yields cadastro.
			String paginaLiberadaTesteSistema = JsfUtils.getUrl().substring(JsfUtils.getUrl().lastIndexOf("/") + 1).replace(".jsf", "");
			paginasLiberadas.add(paginaLiberadaTesteSistema);
			LogUtils.generate("Pagina liberada " + JsfUtils.getUrl());
		}
		return paginasLiberadas;
	}
}
