/*
 * Starts the program through its real main method and checks the first state of the main window.
 * It checks the title suffix, the five tabs in their order, that only the first two tabs are
 * enabled, and that Executar starts disabled. The windows opened are disposed after the test.
 */
package galsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

/**
 * Início do programa pelo método main.
 */
public class InicioTest {

    @After
    public void fechar() throws Exception {
        Usuario.fecharJanelas();
    }

    @Test
    public void mainAbreJanelaPrincipalComAbasDeResultadosDesabilitadas() throws Exception {
        Form1.main(new String[0]);
        // Lets the event queue finish the work that main started before the open frames are
        // searched; janelaAberta returns null when no matching frame is showing.
        Usuario.esperarFila();
        Form1 janela = Usuario.janelaAberta(Form1.class);
        assertNotNull("janela principal não apareceu", janela);
        assertTrue(janela.getTitle(), janela.getTitle().endsWith("2024-v01"));

        // The predicate accepts any component, so this takes the first JTabbedPane found in a
        // depth-first search of the window.
        JTabbedPane abas = Usuario.achar(janela, JTabbedPane.class, x -> true);
        assertEquals(5, abas.getTabCount());
        assertEquals("Inicial", abas.getTitleAt(0));
        assertEquals("Dados complementares", abas.getTitleAt(1));
        assertEquals("Gráfico para distribuição ao longo do(s) raio(s)", abas.getTitleAt(2));
        assertEquals("Gráfico para porcentagem de área", abas.getTitleAt(3));
        assertEquals("Resultados", abas.getTitleAt(4));
        assertTrue(abas.isEnabledAt(0));
        assertTrue(abas.isEnabledAt(1));
        assertFalse(abas.isEnabledAt(2));
        assertFalse(abas.isEnabledAt(3));
        assertFalse(abas.isEnabledAt(4));
        assertFalse(Usuario.botao(janela, "Executar").isEnabled());
    }
}
