package unnamed

/* The events the main screen takes from EventBus. */

class StepDialogEvent

/** Switches the main screen to the tab with this id. */
class SwitchTabEvent(val tabId: Int)

class WebWithdrawEvent

class WithdrawSuccessEvent
