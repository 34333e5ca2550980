/*
 * Drives the Help section. getHelpList lazily builds an implicit list of thirteen subjects and
 * registers this object as its listener. commandAction handles events from that list and from the
 * content form. Picking a subject builds a fresh form of unlabeled text items with buildHelpForm
 * and shows it with showDisplayable. Back on the form returns to the help list, and Back on the
 * list returns to the main menu from LorsaTo. helpList and listBackCommand stay null until
 * getHelpList is first called, so no list event can be handled before then.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/**
 * Classe que controla as opcoes da Tela de Ajuda.
 */
public final class HelpController implements CommandListener {

	/**
	 * Tela Help.
	 */
	private List helpList;

	/**
	 * Comando VOLTAR.
	 */
	private Command listBackCommand;

	/**
	 * Referencia para o objeto principal LorsaTo.
	 */
	private LorsaTo lorsaTo;

	/**
	 * Tela do formulario de conteudo.
	 */
	private Form contentForm;

	/**
	 * Comando VOLTAR do formulario de conteudo.
	 */
	private Command formBackCommand;

	/**
	 * The LorsaTo reference is needed to reach the display and the main menu list.
	 */
	public HelpController(LorsaTo lorsaTo) {
		// Only the reference is stored here; no screen is built until getHelpList is called.
		this.lorsaTo = lorsaTo;
	}

	/**
	 * Exibe a proxima tela.
	 * @param alerta - alerta (nao utilizado)
	 * @param nextDisplayable - proxima tela
	 */
	private void showDisplayable(Alert alerta, Displayable nextDisplayable) {
		// The display belongs to the LorsaTo instance, so every screen change here goes through the
		// main object.
		Display display;
		display = Display.getDisplay(lorsaTo);
		display.setCurrent(nextDisplayable);
	}

	/**
	 * Le os comandos de cada opcao desta Classe.
	 * @param command - opcao selecionada
	 * @param displayable - tela atual a ser exibida
     */
	public void commandAction(Command command, Displayable displayable) {
		// Events are told apart by screen identity. The reference check matches only the list
		// instance that getHelpList created and keeps.
		if (displayable == helpList) {
			// An IMPLICIT list sends SELECT_COMMAND when the user picks an entry, so this branch
			// handles subject selection.
			if (command == List.SELECT_COMMAND) {
				// The subject is read back as the text of the selected entry, so each branch below
				// depends on the exact strings appended in getHelpList. A subject whose text
				// differs between the two places matches no branch, and because there is no final
				// else the list simply stays on screen.
				String helpSubject = getHelpList().getString(getHelpList().getSelectedIndex());
				if (helpSubject != null) {
					
					if (helpSubject.equals("LorsaTo?")) {
						// Each array element becomes its own StringItem, so each string is shown
						// as a separate paragraph on the form.
						String[] texto = {"With LorsaTo you will take better care of your health.",
											"As it is easy to use, your entire medical history will be related: profile, diseases and hospitalizations, " +
												"health practitioners, treatments (consultations, exams, medicaments, measurements), diets and even " +
												"weight control, creating a more reliable database than just memorizing or writing on paper. ",
											"Learn the details of each option in this Help to make the most of all the LorsaTo features."};
						// buildHelpForm must run before showDisplayable because it replaces
						// contentForm. Reversing the two calls would show the form of the
						// previously chosen subject instead of this one.
						buildHelpForm("LorsaTo?", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Basics")) {
						String[] texto = {"When doing the first record of an item, the formulary of inclusion opens automatically. ",
											"Then, notice that the items are arranged in a list, and to insert, edit or delete items, just open the " +
												"Options Menu and determine the respective action. ",
											"There is no data recovery when you delete, so be sure to select the right item to be removed. ",
											"All information saved in LorsaTo are of your responsibility. ",
											"On the main screen of the application are shown, in addition to your basic data (name, age and blood type), " +
												"the agenda of the day, health tips and the Options Menu, which contains the EMERGENCY! item " +
												"(call for help) and a shortcut to view your personal data, also in case of emergency. "};
						buildHelpForm("Basics", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("My Profile")) {
						String[] texto = {"You must inform your basic personal data, because your profile may be essential in emergencies and for your " +
												"own control. ",
											"To register, access Main Menu > Personal Data > Profile. ",
											"You can edit or change your data by repeating the process and choosing Options > Edit. "};
						buildHelpForm("My Profile", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Diseases and Hospitalizations")) {
						String[] texto = {"Register, by accessing Main Menu > Personal Data > Diseases and Allergies, a chronic or acute disease (or allergy) that " +
												"you have or had.  ",
											"They can be related to your treatments (exams and medicaments), hospitalizations and measurements.",
											"Accessing Main Menu > Personal Data > Hospitalizations you keep the history of when you were in hospital, whether because of a " +
												"sudden problem, surgery or disease. This option facilitates for your consultation with different " +
												"health practitioners and specially in cases of emergency. "};
						buildHelpForm("Diseases and Hospitalizations", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Health Practitioners")) {
						String[] texto = {"Doctors, dentists, nutritionists, personal trainers, psychologists, nurses, physical therapists, among others. ",
											"At the Main Menu > Health Practitioners option you can register all the professionals that collaborates with your health. ",
											"Inform, in the Speciality field, its medical area of \u200b\u200bactuation, besides phones, address and other data. ",
											"All your consultations, medicaments and diets can be related with the registered professionals. ",
											"You can call the office or cell phone directly from LorsaTo by opening the Options menu in the list " +
												"of names and specialties. "};
						buildHelpForm("Health Practitioners", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Medicaments")) {
						String[] texto = {"Remember to take your medicines on time! ",
											"Accessing Main Menu > Medicaments you can register all the information for a treatment, such as: ",
											"specific disease, doctor who prescribed, dosage, duration and schedule to take the medicament (Options Menu > Add Schedule) and notes. ",
											"Your schedule for the day will be shown on the agenda at the LorsaTo main screen and the phone will warn " +
												"you when it's time to take the medicine. ",
											"WARNING: unless you have a multitask phone (that runs background applications), the alarm will not sound automatically " +
												"but a reminder to reopen LorsaTo will be issued on the screen, so be aware of the schedule for the day and check your phone regularly. "};
						// The Medicaments, Consultations, Medical Tests and Settings texts each
						// end with the same multitask-phone warning paragraph, so a change to that
						// wording has to be repeated in each of them.
						buildHelpForm("Medicaments", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Consultations")) {
						String[] texto = {"Schedule your consultations.",
											"Through the Main Menu > Consultations option you define the health practitioner who will " +
												"attend you and the scheduled hour, so LorsaTo can warn you in advance.",
											"Accessing Main Menu > Settings you have the option to choose how long before the consultation you will " +
												"be warned and be able to arrive on time. ",
											"Remember, before the consultation, to mark your blood pressure and temperature. ",
											"WARNING: unless you have a multitask phone (that runs background applications), the alarm will not sound automatically " +
												"but a reminder to reopen LorsaTo will be issued on the screen, so be aware of the schedule for the day and check your phone regularly. "};
						buildHelpForm("Consultations", texto);
						showDisplayable(null, contentForm);

					} else if (helpSubject.equals("Medical Tests")) {
						String[] texto = {"Schedule your medical tests. ",
											"Access Main Menu > Medical Tests and inform the name, location and scheduled time of the examination and - optionally - identify the disease and " +
												"the scheduled time for the results. ",
											"LorsaTo will alarm you before the test and the results (you can set the warn anticipation on Main Menu > " +
												"Settings). ",
											"WARNING: unless you have a multitask phone (that runs background applications), the alarm will not sound automatically " +
												"but a reminder to reopen LorsaTo will be issued on the screen, so be aware of the schedule for the day and check your phone regularly. "};
						buildHelpForm("Medical Tests", texto);
						showDisplayable(null, contentForm);

					} else if (helpSubject.equals("Diets")) {
						String[] texto = {"To monitor the intake of specific nutrients and food prescribed by health practitioners. ",
											"At Main Menu > Diets you define the schedule, alarm(s) (Options Menu > Add Alarm), amount of calories and portion to be consumed. "};
						buildHelpForm("Diets", texto);
						showDisplayable(null, contentForm);

					} else if (helpSubject.equals("Measurements")) {
						String[] texto = {"Keep up with the measurements to specific diseases. ",
											"E.g. in case of hypertension, at the Main Menu > Measurements you inform the disease (registered in your Personal " +
												"Data), date and hour of measurement: Measuring 'Blood pressure' and '12/8 '. ",
											"Your data will be organized in descending order."};
						buildHelpForm("Measurements", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Weight Control")) {
						String[] texto = {"Keep up with the results on the weighing machine, with automatic calculation of BMI. ",
											"You must have informed your height and sex at Main Menu > Personal Data > Profile. ",
											"To record your weight is pretty simple: access Main Menu > Weight Control and inform the date and your weight (you can also insert an annotation). ",
											"Your data will be organized in descending order. ",
											"To view your BMI just click on the corresponding weight and date. ",
											"If you are below or above the ideal weight, a warning will be shown \"(!)\"."};
						buildHelpForm("Weight Control", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Report")) {
						String[] texto = {"Access Main Menu > Report and set the period to list your accomplished data: ",
											"medicaments, consultations, medical tests and diets."};
						buildHelpForm("Report", texto);
						showDisplayable(null, contentForm);
					} else if (helpSubject.equals("Settings")) {
						String[] texto = {"You can choose, at the Main Menu > Settings, ",
											"which sound will alert to remind you of consultations, medical tests, diets and medications;  ",
											"and set the delay of the alarm before consultations and medical tests. ",
											"WARNING: unless you have a multitask phone (that runs background applications), the alarm will not sound automatically " +
												"but a reminder to reopen LorsaTo will be issued on the screen, so be aware of the schedule for the day and check your phone regularly."};
						buildHelpForm("Settings", texto);
						showDisplayable(null, contentForm);
					}
				}
			} else if (command == listBackCommand) {
				// Leaving Help returns to the main menu list supplied by LorsaTo, not to whatever
				// screen opened Help.
				showDisplayable(null, lorsaTo.getListMenuPrincipal());
			}
		} else if (displayable == contentForm) {
			// formBackCommand is the command attached to the current contentForm. Both are
			// replaced together in buildHelpForm, so this reference check matches the Back command
			// of the form being shown.
			if (command == formBackCommand) {
				// The same List instance is shown again, so it keeps the subject that was selected
				// before the form opened.
				showDisplayable(null, getHelpList());
			}
		}
	}

	/**
	 * Lista com os assuntos constantes no Help.
	 * @return lista de itens do Help
	 */
	public List getHelpList() {
		// The list and its Back command are made on the first call and reused afterwards. This
		// keeps the identity checks in commandAction valid across every visit to Help.
		if (helpList == null) {
			helpList = new List("Help", Choice.IMPLICIT);
			helpList.append("LorsaTo?", null);
			helpList.append("Basics", null);
			helpList.append("My Profile", null);
			helpList.append("Diseases and Hospitalizations", null);
			helpList.append("Health Practitioners", null);
			helpList.append("Medicaments", null);
			helpList.append("Consultations", null);
			helpList.append("Medical Tests", null);
			helpList.append("Diets", null);
			helpList.append("Measurements", null);
			helpList.append("Weight Control", null);
			helpList.append("Report", null);
			helpList.append("Settings", null);
			
			// listBackCommand is created here only when it is still null. Until this first call,
			// the list-Back branch in commandAction has no command to compare against.
			helpList.addCommand(listBackCommand != null ? listBackCommand : (listBackCommand = new Command("Back", Command.BACK, 0)));
			helpList.setCommandListener(this);
			// The flag array has one entry per appended subject, thirteen in all. Adding a subject
			// means extending this array too, because MIDP throws IllegalArgumentException when
			// the array is shorter than the list.
			helpList.setSelectedFlags(new boolean[] { false, false, false, false,
					false, false, false, false, false, false, false, false, false });
		}
		return helpList;
	}

	/**
	 * Exibe o conteudo do item da lista de Help.
	 * @param title - titulo da tela a ser apresentada
	 * @param itemsText - itens da tela a ser apresentada
	 */
	private void buildHelpForm(String title, String[] itemsText) {
		
		// The form gets one item per paragraph. For example, the Diets subject passes two strings
		// and gets a form with two items.
		Item itens[] = new Item[itemsText.length];
		for(int i=0; i < itemsText.length; i++) {
			// The empty label keeps the paragraphs free of headings, so only the text appears.
			itens[i] = new StringItem("", itemsText[i]);
		}
		
		// A new Back command and a new form are created on every call, so nothing from an earlier
		// subject carries over to the new form.
		formBackCommand = new Command("Back", Command.BACK, 0);
		contentForm = new Form(title, itens);
		contentForm.addCommand(formBackCommand);
		// Registering this controller routes Back on the form to the contentForm branch of
		// commandAction.
		contentForm.setCommandListener(this);
	}

}
