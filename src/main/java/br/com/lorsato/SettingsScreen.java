/*
 * Lets the user pick how long before a test or consultation the warning comes and which of five
 * alarm sounds plays. The current choices are read from the midlet's parameters once, when the
 * form is first built. Save turns the chosen warning into minutes and stores the sound index as
 * text. It then serializes the parameters through SettingsStore and shows the main menu. Choosing
 * a sound or pressing Listen plays a preview. Every command stops the preview first.
 */
package br.com.lorsato;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.SettingsStore;

public final class SettingsScreen implements CommandListener, ItemStateListener {

    private LorsaTo midlet;
    private Form settingsForm;
    private ChoiceGroup soundGroup;
    private ChoiceGroup warningGroup;
    private Command saveCommand;
    private Command listenCommand;
    private Command backCommand;
    /**
     * This holds the preview player. Because stopPlayer runs before each playSound, at most one
     * preview is open at a time.
     */
    private Player player;

    public SettingsScreen(LorsaTo midlet) {
        this.midlet = midlet;
    }

    private void showDisplayable(Alert alert, Displayable nextDisplayable) {
        Display.getDisplay(midlet).setCurrent(nextDisplayable);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only commands from the settings form are handled; events from any other screen are
        // ignored.
        if (displayable == settingsForm) {
            if (command == saveCommand) {
                stopPlayer();

                // The row index becomes a number of minutes. For example, row 3 gives 60. Any
                // index outside 0 to 4, including -1 when nothing is selected, keeps the default
                // of 5.
                int index = warningGroup.getSelectedIndex();
                int warning = 5;

                switch (index) {
                    case 0:
                        warning = 5;
                        break;
                    case 1:
                        warning = 15;
                        break;
                    case 2:
                        warning = 30;
                        break;
                    case 3:
                        warning = 60;
                        break;
                    case 4:
                        warning = 120;
                        break;
                }

                midlet.getParametros().setAmount(warning);

                // The sound index is stored as a decimal string. getSettingsForm reads it back
                // with Integer.parseInt, so the label must stay a number from 0 to 4.
                String som = "" + soundGroup.getSelectedIndex();

                midlet.getParametros().setLabel(som);

                new SettingsStore().saveParameter(midlet.getParametros().serialize());//insere / atualiza configurações

                // The cached main menu is cleared before the next line asks for it again, so the
                // menu is fetched afresh after saving.
                midlet.setListMenuPrincipal(null);

                showDisplayable(null, midlet.getListMenuPrincipal());
            } else if (command == listenCommand) {
                stopPlayer();
                playSound();
            } else if (command == backCommand) {
                stopPlayer();
                showDisplayable(null, midlet.getListMenuPrincipal());
            }
        }
    }

    public final Form getSettingsForm() {
        // The form is built once. Later calls return it unchanged and do not read the parameters
        // again, so it keeps the user's last choices.
        if (settingsForm == null) {
            Item[] items = new Item[2];

            if (warningGroup == null) {
                warningGroup = new ChoiceGroup("Warning for Medical Tests and Consultations:", ChoiceGroup.POPUP);
                warningGroup.append("5 minutes before", null);
                warningGroup.append("15 minutes before", null);
                warningGroup.append("30 minutes before", null);
                warningGroup.append("1 hour before", null);
                warningGroup.append("2 hours before", null);

                // All flags are cleared here so that the saved amount read below decides which row
                // is selected.
                boolean[] selectedItems = {false, false, false, false, false};

                warningGroup.setSelectedFlags(selectedItems);
            }
            items[0] = warningGroup;

            if (soundGroup == null) {
                soundGroup = new ChoiceGroup("Alarm sound:", ChoiceGroup.EXCLUSIVE);
                soundGroup.append("Sound 1", null);
                soundGroup.append("Sound 2", null);
                soundGroup.append("Sound 3", null);
                soundGroup.append("Sound 4", null);
                soundGroup.append("Sound 5", null);
                boolean[] selectedItems = {true, false, false, false, false};
                soundGroup.setSelectedFlags(selectedItems);
            }
            items[1] = soundGroup;

            settingsForm = new Form("Settings", items);

            if (saveCommand == null) {
                saveCommand = new Command("Save", Command.OK, 0);
            }
            settingsForm.addCommand(saveCommand);

            if (listenCommand == null) {
                listenCommand = new Command("Listen", Command.ITEM, 0);
            }
            settingsForm.addCommand(listenCommand);

            if (backCommand == null) {
                backCommand = new Command("Back", Command.BACK, 0);
            }
            settingsForm.addCommand(backCommand);
            settingsForm.setCommandListener(this);
            settingsForm.setItemStateListener(this);

            int warning = midlet.getParametros().getAmount();

            // A stored amount other than 5, 15, 30, 60 or 120 matches no case and leaves no row
            // set by this switch.
            switch (warning) {
                case 5:
                    warningGroup.setSelectedIndex(0, true);
                    break;
                case 15:
                    warningGroup.setSelectedIndex(1, true);
                    break;
                case 30:
                    warningGroup.setSelectedIndex(2, true);
                    break;
                case 60:
                    warningGroup.setSelectedIndex(3, true);
                    break;
                case 120:
                    warningGroup.setSelectedIndex(4, true);
                    break;
            }

            String som = midlet.getParametros().getLabel();

            // A label that is not a number makes parseInt throw NumberFormatException. An index
            // outside 0 to 4 makes setSelectedIndex throw IndexOutOfBoundsException.
            int index = Integer.parseInt(som);
            soundGroup.setSelectedIndex(index, true);
        }

        return settingsForm;
    }

    private void playSound() {
        String type = "audio/midi";
        String url;

        // The preview file follows the selected index. Index 2 is an MP3 played as audio/mpeg, and
        // the others are MIDI files. Any index above 3, or -1, falls to the fifth sound. IO and
        // media errors are caught with no message, so the preview just does not play.
        try {
            int index = soundGroup.getSelectedIndex();
            if (index == 0) {
                url = "/som1.mid";
            } else if (index == 1) {
                url = "/som2.mid";
            } else if (index == 2) {
                url = "/som3.mp3";
                type = "audio/mpeg";
            } else if (index == 3) {
                url = "/som4.mid";
            } else {
                url = "/som5.mid";
            }


            player = Manager.createPlayer(SettingsScreen.class.getResourceAsStream(url), type);
            // realize must come before getControl, because controls cannot be read from an
            // unrealized player.
            player.realize();

            // The player may offer no VolumeControl, so the null check skips that step. Level 100
            // is the top of its 0 to 100 range.
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");

            if (vc != null) {
                vc.setLevel(100);
            }

            // prefetch gets the player's resources ready so that start can begin playback.
            player.prefetch();
            player.start();
        } catch (IOException ioException) {
        } catch (MediaException mediaException) {
        }
    }

    private void stopPlayer() {
        // player is set to null only after stop and close succeed. If stop throws, the reference
        // stays and the next call tries again.
        if (player != null) {
            try {
                player.stop();
                player.close();
                player = null;
            } catch (MediaException mediaException) {
                mediaException.printStackTrace();
            }
        }
    }

    public final void itemStateChanged(Item item) {
        // Only changes in the sound group start a preview; changing the warning group plays
        // nothing.
        if (item == soundGroup) {
            stopPlayer();
            playSound();
        }
    }
}
