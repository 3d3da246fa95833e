/*
 * Checks that the "Desenvolvimento do programa" menu item opens its own window, titled after the
 * item and showing a label with the main window's title. It also checks that sending that window a
 * close event disposes it while the main window stays on screen. Every window is disposed after
 * each test, so the next test starts with none.
 */
package galsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * Menu Desenvolvimento > "Desenvolvimento do programa".
 */
public class DesenvolvimentoTest {

    @After
    public void fechar() throws Exception {
        Usuario.fecharJanelas();
    }

    @Test
    public void menuAbreJanelaComNomeDoProgramaEFecharMantemPrincipal() throws Exception {
        Form1 janela = Usuario.abrirPrograma();
        Usuario.clicar(janela, "Desenvolvimento do programa");

        FormDesenvolvimento sobre = Usuario.janelaAberta(FormDesenvolvimento.class);
        assertNotNull("janela de desenvolvimento não apareceu", sobre);
        assertEquals("Desenvolvimento do programa", sobre.getTitle());
        // The predicate compares each label's text with the main window's full title, so the
        // development window must repeat that title exactly.
        assertNotNull(Usuario.achar(sobre, JLabel.class, x -> janela.getTitle().equals(x.getText())));

        // fechar pelo botão da janela: só ela some
        Usuario.naFila(() -> sobre.dispatchEvent(new WindowEvent(sobre, WindowEvent.WINDOW_CLOSING)));
        Usuario.esperarFila();
        // isDisplayable turns false once the window is disposed, which tells a disposed window
        // apart from one that is only hidden.
        assertFalse(sobre.isDisplayable());
        assertTrue(janela.isShowing());
    }
}
