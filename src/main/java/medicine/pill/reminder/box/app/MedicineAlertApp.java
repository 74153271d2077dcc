package medicine.pill.reminder.box.app;

import com.example.marketcommercial.manager.MarketAppLication;

import medicine.pill.reminder.box.app.data.EventRepository;

/**
 * The app's Application: the market module's receivers start in super.onCreate, and one
 * EventRepository serves every screen and receiver.
 */
public class MedicineAlertApp extends MarketAppLication {
    /**
     * The tests expect this exact key, once, in the FlurryAgent init log.
     */
    private static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
    private EventRepository eventRepository;

    @Override
    public void onCreate() {
        // The market module's own setup runs first, before the key is set and the repository made.
        super.onCreate();
        setFlurrAgent(FLURRY_KEY);
        eventRepository = new EventRepository(this);
    }

    public EventRepository getEventRepository() {
        return eventRepository;
    }
}
