package le.mes.login;

import org.junit.Test;

import le.mes.JobBase;
import le.mes.R;
import le.mes.loginsimplified.MainMenuSimplified;
import le.mes.mainmenu.MainMenu;

import static org.junit.Assert.assertTrue;

public class StartTest extends JobBase {
    @Test
    public void classicLoginShowsGrantedModules() {
        MainMenu menu = (MainMenu) login("jan", "jan123");
        assertTrue(menu.findViewById(R.id.go_to_singlebatch_button).isShown());
    }

    @Test
    public void badge() {
        MainMenuSimplified menu = (MainMenuSimplified) loginSimplified("{\"username\":\"jan\",\"password\":\"jan123\"}");
        assertTrue(menu.findViewById(R.id.go_to_mg_checkcontent_button).isShown());
    }
}
